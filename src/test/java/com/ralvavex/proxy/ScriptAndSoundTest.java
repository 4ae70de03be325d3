/*
 * Checks the theme's script and the sounds: what the script records at load, that an error in its
 * touch handler does not stop the frames, and how sounds started by the script or by
 * JoySoundFacade behave across pause, completion, replay and release. scriptCalls(), touch and
 * observer are inherited from the test support. The main looper is idled wherever a sound's start
 * or end is posted to it.
 */
package com.ralvavex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.audio.Music;
import com.ralvavex.screen.sound.JoySoundFacade;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptAndSoundTest extends EngineTestSupport {

    /**
     * Returns the last Music in the audio list, the one made most recently.
     */
    private static Music music() {
        return Gdx.audio.getMusics().get(Gdx.audio.getMusics().size() - 1);
    }

    @Test
    public void scriptRunsAtLoadAndGetsTheEffectsAndSceneInit() throws Exception {
        start();
        // initData comes first, then each effect's start call in order, and scene_init comes last.
        assertEquals(Arrays.asList("initData", "start paper eraser", "start water pointRipple", "start glow custom",
                "start curtain blind", "scene_init"), scriptCalls());
    }

    @Test
    public void aFailingTouchHandlerIsSwallowedAndFramesGoOn() throws Exception {
        View view = start();
        frames(1);
        long frame = Gdx.graphics.getFrameId();
        // the glow's handler raises a Lua error after recording the touch
        touch(view, MotionEvent.ACTION_DOWN, 80, 423);
        assertTrue(scriptCalls().contains("touch glow down 80,423 1"));
        frames(1);
        assertNotEquals(frame, Gdx.graphics.getFrameId());
    }

    @Test
    public void scriptPlaysASoundThroughLuajavaOnlyWhenSoundIsOn() throws Exception {
        View view = start();
        frames(1);
        // A touch at 80,117 makes the script play a sound, and idling the looper lets that sound
        // end.
        touch(view, MotionEvent.ACTION_DOWN, 80, 117);
        assertTrue(music().isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(music().isPlaying());

        // With the observer's sound switch off, the same touch must not start playback.
        observer.sound = false;
        touch(view, MotionEvent.ACTION_DOWN, 80, 117);
        assertFalse(music().isPlaying());
    }

    @Test
    public void soundsLoopStopOnPauseCompleteAndRelease() throws Exception {
        start();
        frames(1);
        JoySoundFacade.playSound("tick.wav", true, null);
        Music music = music();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.isPlaying() && music.isLooping());
        // A pause stops a looping music.
        ViewProxy.Pause(false);
        assertFalse(music.isPlaying());
        ViewProxy.Resume();

        Music[] done = new Music[1];
        JoySoundFacade.playSound("tick.wav", false, m -> done[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The completion callback receives the very same Music object, so the player is reused
        // rather than rebuilt.
        assertSame(music, done[0]);

        // played while playing: the music is dropped and a second sound plays
        JoySoundFacade.playSound("tick.wav", false, null);
        JoySoundFacade.playSound("tick.wav", true, null);
        assertFalse(music.isPlaying());
        // The second request lands on the first Sound in the list. StopSound brings its play count
        // back to zero, and after ReleaseSounds a new play does not raise it.
        assertEquals(1, Gdx.audio.getSounds().get(0).getPlaying());
        JoySoundFacade.StopSound("tick.wav");
        assertEquals(0, Gdx.audio.getSounds().get(0).getPlaying());

        JoySoundFacade.ReleaseSounds();
        JoySoundFacade.playSound("tick.wav", false, null);
        assertEquals(0, Gdx.audio.getSounds().get(0).getPlaying());
    }
}
