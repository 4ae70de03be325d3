package com.ralvavex.screen.lock.desktop.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command (not one of the tests): starts the launcher Activity under
 * Robolectric, runs about a second of frames, and prints the observer's calls and what the last
 * frame drew. Optional: -Dtouch=x,y touches the view there, -Dmessage=name broadcasts a message
 * to the current theme.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void run(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void start() {
        ActivityController<LockActivity> activity = Robolectric.buildActivity(LockActivity.class).setup();
        run(500);
        String touch = System.getProperty("touch", "");
        if (!touch.isEmpty()) {
            View view = ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
            String[] xy = touch.split(",");
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
                MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
            System.out.println("touched the view at " + touch);
        }
        String message = System.getProperty("message", "");
        if (!message.isEmpty()) {
            activity.get().sendBroadcast(new Intent(ThemePackMessageReceiver.LOCK_ACTIVITY_ACTION_THEME_POST_SETTING)
                    .putExtra("packageName", activity.get().getPackageName()).putExtra("message", message));
            System.out.println("broadcast the message " + message);
        }
        run(500);
        System.out.println("== observer calls ==");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LockActivity")) {
            System.out.println(item.msg);
        }
        System.out.println("== the last frame drew ==");
        for (SpriteBatch.Draw draw : SpriteBatch.getFrameDraws()) {
            System.out.println(draw);
        }
        activity.pause().stop().destroy();
    }
}
