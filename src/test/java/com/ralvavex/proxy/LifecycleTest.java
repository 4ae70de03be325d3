/*
 * Drives ViewProxy's lifecycle calls against a running engine and checks their effect on the frame
 * counter, JoyGame's lock status, the observer's recorded calls and the scene. Each test first
 * calls the inherited start() and frames(1) so that a scene is loaded and one frame has run.
 * Rendering counts as stopped when Gdx.graphics.getFrameId() stays the same across further frames.
 * After Pause(true) or Destroy(true) no scene is left, and a later start() must build a new one.
 */
package com.ralvavex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvavex.engine.Gdx;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.util.LockStatus;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends EngineTestSupport {

    @Test
    public void pauseStopsTheFramesAndResumeStartsThem() throws Exception {
        start();
        frames(1);
        ViewProxy.Pause(false);
        assertEquals(LockStatus.PAUSE, JoyGame.GetInstance().getLockStatus());
        // The id is read after the pause, so the three frames below must leave it unchanged; a
        // changed id would mean the render loop still runs while paused.
        long frame = Gdx.graphics.getFrameId();
        frames(3);
        assertEquals(frame, Gdx.graphics.getFrameId());

        ViewProxy.Resume();
        assertEquals(LockStatus.RUNNING, JoyGame.GetInstance().getLockStatus());
        // onResumeStart must be the observer's latest call, so Resume may report nothing after it.
        assertEquals("onResumeStart", observer.calls.get(observer.calls.size() - 1));
        frames(1);
        assertNotEquals(frame, Gdx.graphics.getFrameId());
    }

    @Test
    public void pauseWithRemoveDisposesTheGame() throws Exception {
        start();
        frames(1);
        ViewProxy.Pause(true);
        // Removing also clears the static application reference, not just the scene.
        assertNull(ViewProxy.application);
        assertNull(JoyGame.GetInstance().getScene());
        // the tick stops with the engine, and the next getView builds the engine anew
        Timer timer = (Timer) field("timer").get(null);
        // A cancelled java.util.Timer throws IllegalStateException from schedule, so this shows
        // the tick timer was cancelled and not simply left idle.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {}
        }, 0));
        // With the application cleared, this second start goes through getView and has to rebuild
        // the engine.
        start();
        assertNotNull(JoyGame.GetInstance().getScene());
    }

    @Test
    public void destroyReloadsTheSceneOnTheNextFrame() throws Exception {
        start();
        frames(1);
        // Destroy without the wait flag does not reload at once: the observer keeps one load pair
        // until the next frame runs.
        ViewProxy.Destroy();
        assertEquals(Arrays.asList("onLoadStart", "onLoadFinish"), observer.calls);
        frames(1);
        assertEquals(Arrays.asList("onLoadStart", "onLoadFinish", "onLoadStart", "onLoadFinish"), observer.calls);
    }

    @Test
    public void destroyWithWaitReturnsOnceDisposed() throws Exception {
        start();
        frames(1);
        ViewProxy.Pause(false);
        // Called while paused, Destroy(true) must return only after disposal, so the flag and the
        // missing scene are checked with no frame in between.
        ViewProxy.Destroy(true);
        assertTrue(ViewProxy.destroy);
        assertNull(JoyGame.GetInstance().getScene());
        start();
        assertNotNull(JoyGame.GetInstance().getScene());
    }
}
