package com.ralvavex.screen.lock.desktop.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.audio.Music;
import com.ralvavex.engine.audio.Sound;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not one of the tests): starts the launcher Activity under
 * Robolectric, runs about a second of frames, and prints the sounds as they start to play, the
 * observer's calls and what the last frame drew, with the ripple drops that touches made.
 * Optional: -Dtouch=x,y touches the view there, -Dmessage=name broadcasts a message to the
 * current theme.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The last play count seen for each player, so a sound prints only when its count rises.
     */
    private static final Map<Object, Integer> playing = new HashMap<>();

    /** Runs the main looper's tasks one at a time for that long, printing each sound as it starts to play. */
    private static void run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        long next;
        // A task time of 0 means nothing is queued. Tasks due after the end are left for later.
        while ((next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= end) {
            // Running one task at a time catches a sound that starts and stops inside a single
            // idle.
            looper.runOneTask();
            printStartedSounds();
        }
        // Moves the clock up to the end, even when no task was due, so the next run starts from
        // there.
        looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    private static void printStartedSounds() {
        for (Music music : Gdx.audio.getMusics()) {
            printIfStarted(music, music.getName(), music.isPlaying() ? 1 : 0);
        }
        for (Sound sound : Gdx.audio.getSounds()) {
            printIfStarted(sound, sound.getName(), sound.getPlaying());
        }
    }

    private static void printIfStarted(Object player, String name, int plays) {
        // put returns the count seen last time, or null the first time.
        Integer before = playing.put(player, plays);
        if (plays > (before == null ? 0 : before)) {
            System.out.println("played the sound " + name);
        }
    }

    @Test
    public void start() {
        // setup takes the activity through create, start and resume.
        ActivityController<LockActivity> activity = Robolectric.buildActivity(LockActivity.class).setup();
        run(500);
        String touch = System.getProperty("touch", "");
        if (!touch.isEmpty()) {
            // The engine's view is the first child of the content view.
            View view = ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
            String[] xy = touch.split(",");
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
                // Down, then up, at the same time and place. The final 0 is the meta state.
                MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
                view.dispatchTouchEvent(event);
                // Each obtained event is recycled once it has been dispatched.
                event.recycle();
            }
            System.out.println("touched the view at " + touch);
            printStartedSounds();
        }
        String message = System.getProperty("message", "");
        if (!message.isEmpty()) {
            // The activity's own package name sends the message to the running theme.
            activity.get().sendBroadcast(new Intent(ThemePackMessageReceiver.LOCK_ACTIVITY_ACTION_THEME_POST_SETTING)
                    .putExtra("packageName", activity.get().getPackageName()).putExtra("message", message));
            System.out.println("broadcast the message " + message);
        }
        run(500);
        System.out.println("== observer calls ==");
        // The observer's calls are read back from the log under the tag "LockActivity".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LockActivity")) {
            System.out.println(item.msg);
        }
        System.out.println("== the last frame drew ==");
        for (SpriteBatch.Draw draw : SpriteBatch.getFrameDraws()) {
            System.out.println(draw);
            if (draw.uniforms != null) {
                for (Map.Entry<String, float[]> uniform : draw.uniforms.entrySet()) {
                    float[] drop = uniform.getValue();
                    // a drop that no touch has made sits at -1,-1
                    if (uniform.getKey().startsWith("u_Drops") && drop[0] != -1) {
                        // Each drop is x, y, amplitude and spread, in that order.
                        System.out.printf("  ripple drop %s: x %.0f, y %.0f, amplitude %.4f, spread %.2f%n",
                                uniform.getKey(), drop[0], drop[1], drop[2], drop[3]);
                    }
                }
            }
        }
        // The activity is torn down through pause, stop and destroy, in that order.
        activity.pause().stop().destroy();
    }
}
