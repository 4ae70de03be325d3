/*
 * Base class for the engine tests. Before each test it registers the theme package with
 * Robolectric's package manager, and start boots ViewProxy with that package's context. After each
 * test it pauses the engine and resets the statics in ViewProxy, Gdx, JoyConfig and EraserEffect,
 * so one test cannot leak state into the next. Helpers run the main looper in 16 ms frames, send
 * touches in bottom-up coordinates, and read back draw records and the Lua script's call log.
 */
package com.ralvavex.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.JoySysCallObserver;
import com.ralvavex.screen.effect.EraserEffect;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.robolectric.RuntimeEnvironment;

/** Starts the engine on the tests' theme package (built from src/test/theme) and undoes its statics after. */
public abstract class EngineTestSupport {
    protected static final String THEME = "com.ralvavex.theme.test";

    protected Application app;
    /**
     * One observer per test instance, which start passes to ViewProxy, so a test can change its
     * flags before starting.
     */
    protected final Observer observer = new Observer();

    /** The observer as the app gives it, recording the callbacks. */
    protected static class Observer implements JoySysCallObserver {
        public final List<String> calls = new ArrayList<>();
        /**
         * Sound is on and the theme is opaque unless a test changes these before start.
         */
        public boolean sound = true;
        public boolean translucent = false;

        public boolean isThemeOld() { return false; }
        public boolean isThemeTranslucent() { return translucent; }
        public String getCurrentTheme() { return THEME; }
        public boolean isSoundEnable() { return sound; }
        public void onLoadStart() { calls.add("onLoadStart"); }
        public void onLoadFinish() { calls.add("onLoadFinish"); }
        public void onResumeStart() { calls.add("onResumeStart"); }
    }

    @Before
    public void installTheme() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        // The APK path comes from the test.theme.apk system property. start's createPackageContext
        // needs this package installed, so this must run first.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = System.getProperty("test.theme.apk");
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The engine as the app starts it: the theme's context gives the pack. */
    protected View start() throws Exception {
        return ViewProxy.getView(app, app.createPackageContext(THEME, 0), app, observer);
    }

    @After
    public void stopEngine() throws Exception {
        // Pauses only if ViewProxy still has an application, which means start was called.
        if (ViewProxy.application != null) {
            ViewProxy.Pause(true);
        }
        // The private timer is cancelled before it is cleared, so the clock tick cannot fire into
        // the next test.
        Timer timer = (Timer) field("timer").get(null);
        if (timer != null) {
            timer.cancel();
        }
        field("timer").set(null, null);
        field("hostContext").set(null, null);
        // Every static that start sets is put back to its default, so the next test's start begins
        // fresh.
        ViewProxy.destroy = false;
        JoyGame.GetInstance().setNeedReload(false);
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.files = null;
        Gdx.input = null;
        Gdx.audio = null;
        Gdx.gl = Gdx.gl20 = null;
        JoyConfig.readFromPack = false;
        JoyConfig.screenWidth = JoyConfig.screenHeight = 0;
        EraserEffect.isValid = true;
    }

    /**
     * Looks up a private static field of ViewProxy and opens it to reflection, so get and set take
     * null as the instance.
     */
    protected static Field field(String name) throws Exception {
        Field field = ViewProxy.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Stops the clock tick, so that a test sets the time alone. */
    protected static void stopTick() throws Exception {
        ((Timer) field("timer").get(null)).cancel();
    }

    /** Runs the main looper for that many frames. */
    protected static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each frame idles the main looper 16 ms, about 60 per second, running the callbacks
            // and timers that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A touch on the view at x and y counted from the bottom of the 320x470 screen. */
    protected static void touch(View view, int action, float x, float yFromBottom) {
        long now = SystemClock.uptimeMillis();
        // Android counts y from the top, so y 117 from the bottom becomes 470 - 117 = 353. The
        // trailing 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 470 - yFromBottom, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Returns the first record whose name starts with what, or null. For example, digit matches
     * digit1.
     */
    protected static SpriteBatch.Draw drawOf(String what) {
        for (SpriteBatch.Draw draw : SpriteBatch.getFrameDraws()) {
            if (draw.what.startsWith(what)) {
                return draw;
            }
        }
        return null;
    }

    /** The theme script's record of the calls it got (its global "calls"). */
    protected static List<String> scriptCalls() throws Exception {
        // Reads JoyScriptLua's private static globals by reflection and copies the Lua table calls
        // from index 1, since Lua arrays start at 1.
        Field field = Class.forName("com.ralvavex.screen.script.JoyScriptLua").getDeclaredField("globals");
        field.setAccessible(true);
        LuaValue calls = ((LuaTable) field.get(null)).get("calls");
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= calls.length(); i++) {
            list.add(calls.get(i).tojstring());
        }
        return list;
    }
}
