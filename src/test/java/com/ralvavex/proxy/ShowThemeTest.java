/*
 * Checks what getView puts on screen: the observer's load calls, the positions, sizes and
 * rotations SpriteBatch records for the last frame, the clock digits and hands for a fixed time,
 * and how actors move when the view is resized. drawnStartingWith and drawOf read
 * SpriteBatch.getFrameDraws(), so they only see the frame just run.
 */
package com.ralvavex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.JoyGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowThemeTest extends EngineTestSupport {

    /**
     * The draws keep their drawing order, so the digit names come back in the order shown on
     * screen.
     */
    private static List<String> drawnStartingWith(String prefix) {
        List<String> names = new ArrayList<>();
        for (SpriteBatch.Draw draw : SpriteBatch.getFrameDraws()) {
            if (draw.what.startsWith(prefix)) {
                names.add(draw.what);
            }
        }
        return names;
    }

    @Test
    public void getViewShowsTheThemeEachFrame() throws Exception {
        View view = start();
        assertEquals(Arrays.asList("onLoadStart"), observer.calls);
        // The tick is stopped so that it cannot overwrite the time set on the next line before the
        // frame runs.
        stopTick();
        JoyGame.GetInstance().updateTime(2026, 12, 12, 9, 5, 0, 0);
        frames(1);
        assertEquals(Arrays.asList("onLoadStart", "onLoadFinish"), observer.calls);
        assertEquals(320, drawOf("bg.png").width, 0);
        assertEquals(64, drawOf("star.png").x, 0);
        // 9:05 is drawn as 0, 9, split, 0, 5.
        assertEquals(Arrays.asList("digit0", "digit9", "digitsplit", "digit0", "digit5"), drawnStartingWith("digit"));
        // The hour hand turns 9×30 + 5×0.5 = 272.5 degrees and the minute hand turns 5×6 = 30
        // degrees. Both are negative, for clockwise turning.
        assertEquals(-272.5f, drawOf("hand_h").rotation, 0.01f);
        assertEquals(-30f, drawOf("hand_m").rotation, 0.01f);

        Observer second = new Observer();
        second.translucent = true;
        // A second getView returns the existing view and only swaps the observer, so the first
        // observer gets no further load calls.
        assertSame(view, ViewProxy.getView(app, app, second));
        assertSame(second, JoyGame.GetInstance().getObserver());
        assertEquals(Arrays.asList("onLoadStart", "onLoadFinish"), observer.calls);
    }

    @Test
    public void threeArgumentGetViewBuildsTheEngineToo() throws Exception {
        // The three-argument form, given the theme's package context, builds the engine, and the
        // four-argument call afterwards returns the same view.
        View view = ViewProxy.getView(app, app.createPackageContext(THEME, 0), observer);
        frames(1);
        assertEquals(Arrays.asList("onLoadStart", "onLoadFinish"), observer.calls);
        assertNotNull(drawOf("star.png"));
        assertSame(view, ViewProxy.getView(app, app, app, observer));
    }

    @Test
    public void resizeMovesActorsByTheSizeRatios() throws Exception {
        View view = start();
        frames(1);
        float x = drawOf("star.png").x;
        // The layout doubles the width from 320, the width of bg.png, to 640.
        view.layout(0, 0, 640, 470);
        frames(1);
        // the star's box keeps its size in screen fractions: its bottom-left moves from 2x the centre
        assertEquals(2 * (x + 16) - 32, drawOf("star.png").x, 1f);
        assertEquals(640, drawOf("bg.png").width, 0);
    }
}
