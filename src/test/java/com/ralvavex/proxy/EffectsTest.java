/*
 * Drives the test theme's effects through touches and frames and checks what they draw. It covers
 * eraser strokes going into a frame buffer layer and that layer being rebuilt after pause and
 * resume. It also covers ripple drops reaching shader uniforms, a custom effect's shader, and a
 * blind effect that draws strips and reports start and end to the script.
 */
package com.ralvavex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.base.JoyPoint;
import com.ralvavex.screen.effect.Effect;
import com.ralvavex.screen.effect.EraserEffect;
import com.ralvavex.screen.objects.Counter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest extends EngineTestSupport {

    /**
     * Counts draws in the frame records whose name matches exactly, unlike drawOf, which matches a
     * prefix.
     */
    private static int count(String what) {
        int n = 0;
        for (SpriteBatch.Draw draw : SpriteBatch.getFrameDraws()) {
            n += draw.what.equals(what) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eraserStrokesGoIntoItsLayerWhichIsDrawnOverTheScene() throws Exception {
        View view = start();
        frames(2);
        // the paper is at 80,235
        touch(view, MotionEvent.ACTION_DOWN, 80, 235);
        touch(view, MotionEvent.ACTION_MOVE, 100, 235);
        frames(1);
        List<String> shapes = ShapeRenderer.getFrameShapes();
        // Each touch point becomes a filled circle of radius 12 drawn into the frame buffer. The
        // layer itself is then drawn to the screen, not into a buffer.
        assertTrue(shapes.toString(), shapes.contains("Filled circle 80,235 r12 (frame buffer)"));
        assertTrue(shapes.toString(), shapes.contains("Filled circle 100,235 r12 (frame buffer)"));
        SpriteBatch.Draw layer = drawOf("framebuffer");
        assertFalse(layer.toFrameBuffer);
        // While the layer exists, no draw named exactly paper occurs in the frame.
        assertEquals(0, count("paper"));

        touch(view, MotionEvent.ACTION_UP, 100, 235);
        // Pausing without disposing and then resuming marks the eraser layer invalid. The next
        // frame redraws the paper into the frame buffer and marks the layer valid again.
        ViewProxy.Pause(false);
        ViewProxy.Resume();
        assertFalse(EraserEffect.isValid);
        frames(1);
        assertTrue(drawOf("paper").toFrameBuffer);
        assertTrue(EraserEffect.isValid);
    }

    @Test
    public void eraserTakesATouchAndIsDisposedBeforeItsFirstFrame() throws Exception {
        View view = start();
        touch(view, MotionEvent.ACTION_DOWN, 80, 235);
        touch(view, MotionEvent.ACTION_UP, 80, 235);
        // Disposing pause right after the touches, before any frame has run, must still tear down
        // the eraser and clear the scene.
        ViewProxy.Pause(true);
        assertNull(JoyGame.GetInstance().getScene());
    }

    @Test
    public void rippleDropsReachTheShaderUniforms() throws Exception {
        View view = start();
        frames(2);
        // the water spans 208..272 at y 235; a second touch close by adds no drop, one far off does
        touch(view, MotionEvent.ACTION_DOWN, 210, 235);
        // This touch is 5 px from the first and adds no drop, while the one at 270 is 60 px away
        // and adds one.
        touch(view, MotionEvent.ACTION_DOWN, 215, 235);
        frames(1);
        assertEquals(1, drops());
        touch(view, MotionEvent.ACTION_DOWN, 270, 235);
        frames(1);
        assertEquals(2, drops());
        // a while later the first spot takes a drop again
        frames(10);
        touch(view, MotionEvent.ACTION_DOWN, 215, 235);
        frames(1);
        assertEquals(3, drops());
        float[] drop = drawOf("cache").uniforms.get("u_Drops[0]");
        // mesh cells: 210 of 320 across 51, 235 of 470 across 470 * 48 / 320 + 3 = 73
        assertEquals(33, drop[0], 0);
        assertEquals(36, drop[1], 0);
    }

    /**
     * Counts the filled slots among the ten u_Drops uniforms, where an unused slot has a negative
     * first value.
     */
    private static int drops() {
        int n = 0;
        for (int i = 0; i < 10; i++) {
            n += drawOf("cache").uniforms.get("u_Drops[" + i + "]")[0] >= 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void customEffectDrawsItsTargetWithItsShader() throws Exception {
        start();
        frames(1);
        SpriteBatch.Draw glow = drawOf("glow");
        assertTrue(glow.shader.getFragmentShaderSource().contains("uniform float glow"));
        assertTrue(glow.shader.getVertexShaderSource().contains("u_projTrans"));
        assertEquals(0.5f, glow.uniforms.get("glow")[0], 0);
        // Sprites other than the effect's target keep the default shader, recorded as null.
        assertEquals(null, drawOf("star.png").shader);

        // without a fragment shader the target is drawn with the batch's own
        Counter target = Counter.createCounter("digit", new JoyPoint(10, 10));
        target.setCounter("1");
        Effect plain = Effect.createEffectfromName("custom", target, null, "{\"normalMap\": {\"glow\": 0.5}}");
        SpriteBatch batch = new SpriteBatch(1);
        batch.begin();
        plain.Play(batch);
        batch.end();
        assertEquals(null, drawOf("digit1").shader);
        plain.dispose();
        // With no options at all, the effect can still be created and disposed.
        Effect.createEffectfromName("custom", target, null, null).dispose();
    }

    @Test
    public void blindRevealsInStripsThenEndsAndTellsTheScript() throws Exception {
        start();
        frames(1);
        assertEquals(8, count("curtain"));
        assertTrue(scriptCalls().contains("start curtain blind"));
        // After forty more frames the 8 strips are down to one curtain draw, and the script's last
        // call is the end notice.
        frames(40);
        assertEquals(1, count("curtain"));
        List<String> calls = new ArrayList<>(scriptCalls());
        assertEquals("end curtain blind", calls.get(calls.size() - 1));
        assertNotNull(drawOf("curtain"));
    }
}
