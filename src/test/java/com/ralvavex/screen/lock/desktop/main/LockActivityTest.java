/*
 * Runs LockActivity under Robolectric. It checks that the activity shows the bundled theme with
 * the real clock time, that a second start and a recreate show one shared view, and how
 * ThemePackMessageReceiver handles a broadcast. drawnDigits turns the last frame's digit draws
 * into text such as 09:05, and clockText formats Clock's time the same way, so the two strings can
 * be compared directly. broadcast sends the theme action with an optional package name and idles
 * the main looper so the receiver has run before the asserts.
 */
package com.ralvavex.screen.lock.desktop.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.proxy.EngineTestSupport;
import com.ralvavex.screen.objects.clock.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest extends EngineTestSupport {

    private static String drawnDigits() {
        StringBuilder digits = new StringBuilder();
        for (SpriteBatch.Draw draw : SpriteBatch.getFrameDraws()) {
            if (draw.what.startsWith("digit")) {
                // A digit draw is named digit followed by a value, or digitsplit for the colon;
                // substring(5) drops the five-letter prefix.
                digits.append(draw.what.equals("digitsplit") ? ":" : draw.what.substring(5));
            }
        }
        return digits.toString();
    }

    /** The clock's time as the bundled "H:F" clock shows it, 12-hour. */
    private static String clockText() {
        // Only hours above 12 are reduced, so 13 gives 1, 12 stays 12 and 0 stays 0.
        int hour = Clock.getHour() > 12 ? Clock.getHour() % 12 : Clock.getHour();
        return String.format("%02d:%02d", hour, Clock.getMinute());
    }

    private void broadcast(String packageName, String message) {
        Intent intent = new Intent(ThemePackMessageReceiver.LOCK_ACTIVITY_ACTION_THEME_POST_SETTING);
        if (packageName != null) {
            intent.putExtra("packageName", packageName);
        }
        app.sendBroadcast(intent.putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityShowsTheBundledThemeWithTheCurrentTime() throws Exception {
        // Year 0 marks the time as unset. The loop below waits up to 40 × 50 ms, two seconds, for
        // the activity's tick to write the real time.
        Clock.SetTime(0, 0, 0, 1, 0, 0, 0);
        Robolectric.buildActivity(LockActivity.class).setup();
        for (int i = 0; i < 40 && Clock.getYear() == 0; i++) {
            Thread.sleep(50);
        }
        String before = clockText();
        frames(2);
        String drawn = drawnDigits();
        // the tick may turn the minute while the frames run
        assertTrue(drawn, drawn.equals(before) || drawn.equals(clockText()));
        assertNotNull(drawOf("bg.png"));
        // star.png is drawn into a frame buffer, and a draw found under "cache of" must also be
        // present.
        assertTrue(drawOf("star.png").toFrameBuffer);
        assertNotNull(drawOf("cache of"));
    }

    private static View shown(ActivityController<LockActivity> activity) {
        return ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertFramesDrawn() {
        long frame = Gdx.graphics.getFrameId();
        frames(2);
        assertTrue(Gdx.graphics.getFrameId() > frame);
    }

    @Test
    public void aSecondStartAndARecreateShowTheOneEngine() {
        ActivityController<LockActivity> first = Robolectric.buildActivity(LockActivity.class).setup();
        View view = shown(first);
        // The first activity is fully destroyed before the second starts, yet the same View object
        // must come back, so the engine outlives the activity.
        first.pause().stop().destroy();
        ActivityController<LockActivity> second = Robolectric.buildActivity(LockActivity.class).setup();
        assertSame(view, shown(second));
        assertFramesDrawn();
        second.recreate();
        assertSame(view, shown(second));
        assertFramesDrawn();
    }

    @Test
    public void broadcastReachesTheRunningThemeOrIsSavedForItsPack() throws Exception {
        Robolectric.buildActivity(LockActivity.class).setup();
        frames(1);
        // A message for this app's own package reaches the running theme, which starts a music.
        broadcast(app.getPackageName(), "chime");
        // the next frame alone: the sound would end on the looper's turn after it
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(Gdx.audio.getMusics().get(0).isPlaying());

        SharedPreferences saved = app.getSharedPreferences(ThemePackMessageReceiver.PACKAGE_MESSAGE, 0);
        broadcast("com.other.theme", "hello");
        // A message for another package is saved in the PACKAGE_MESSAGE preferences under that
        // package's name.
        assertEquals("hello", saved.getString("com.other.theme", null));
        broadcast(null, "lost");
        // With no package name nothing is saved, so the single earlier entry stays the only one.
        assertEquals(1, saved.getAll().size());
        assertFalse(saved.getAll().containsValue("lost"));
    }
}
