package com.ralvavex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvavex.screen.JoyGame;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowThemeTest extends EngineTestSupport {

    @Test
    public void getViewShowsTheThemeEachFrame() throws Exception {
        View view = start();
        assertEquals(Arrays.asList("onLoadStart"), observer.calls);
        stopTick();
        JoyGame.GetInstance().updateTime(2026, 12, 12, 9, 5, 0, 0);
        frames(2);
        System.out.println(String.join("\n", drawn()));
        assertEquals(Arrays.asList("onLoadStart", "onLoadFinish"), observer.calls);
        assertNotNull(drawOf("bg.png"));
        assertNotNull(drawOf("star.png"));
        assertTrue(drawn().toString(), drawn().size() > 5);

        Observer second = new Observer();
        second.translucent = true;
        assertSame(view, ViewProxy.getView(app, app, second));
        assertSame(second, JoyGame.GetInstance().getObserver());
    }
}
