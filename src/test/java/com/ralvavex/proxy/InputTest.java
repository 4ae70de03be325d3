/*
 * Checks how input reaches the theme script and the scene. Posted messages arrive in order on the
 * next frame, including many posted from another thread. Touches are reported with the actor under
 * them and y from the bottom. Sensor events move actors and reach the registered SensorListeners.
 */
package com.ralvavex.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.ralvavex.screen.JoyGame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class InputTest extends EngineTestSupport {

    /**
     * Returns the last count entries in order, and throws if the list holds fewer than count.
     */
    private static List<String> last(List<String> list, int count) {
        return list.subList(list.size() - count, list.size());
    }

    @Test
    public void messagesReachTheSceneInOrderOnTheNextFrame() throws Exception {
        start();
        frames(1);
        ViewProxy.postMessage("hello");
        ViewProxy.postMessage("bye");
        // Posting only queues a message, and the script sees nothing until a frame runs.
        assertFalse(scriptCalls().contains("hello"));
        frames(1);
        assertEquals(Arrays.asList("hello", "bye"), last(scriptCalls(), 2));
    }

    @Test
    public void messagesPostedFromAnotherThreadWhileFramesRunAreAllProcessed() throws Exception {
        start();
        frames(1);
        int before = scriptCalls().size();
        // Posts 100000 messages while the test thread keeps running frames, so queueing and
        // draining overlap. One more frame after the poster ends drains the rest, and the count
        // must match exactly, with none lost or doubled.
        Thread poster = new Thread(() -> {
            for (int i = 0; i < 100000; i++) {
                ViewProxy.postMessage("hello");
            }
        });
        poster.start();
        while (poster.isAlive()) {
            frames(1);
        }
        frames(1);
        assertEquals(100000, scriptCalls().size() - before);
    }

    @Test
    public void touchesReachTheActorUnderThemWithYFromTheBottom() throws Exception {
        View view = start();
        frames(1);
        // the star is at 80,117 from the bottom
        touch(view, MotionEvent.ACTION_DOWN, 80, 117);
        touch(view, MotionEvent.ACTION_MOVE, 85, 117);
        touch(view, MotionEvent.ACTION_UP, 85, 117);
        touch(view, MotionEvent.ACTION_DOWN, 300, 450);
        // Each record gives the actor name, the action, the position and a final number. A touch
        // at 300,450 with no actor under it gives an empty name and 0.
        assertEquals(Arrays.asList("touch star down 80,117 1", "touch star move 85,117 1", "touch star up 85,117 1",
                "touch  down 300,450 0"), last(scriptCalls(), 4));
    }

    @Test
    public void orientationMovesFollowActorsAndSensorValuesReachListeners() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(orientation);
        shadowOf(sensors).addSensor(accelerometer);
        start();
        frames(1);
        // Positions before any sensor event, which the later moves are measured against.
        float x = drawOf("star.png").x, y = drawOf("star.png").y;
        float clockX = drawOf("digit").x;
        float[][] got = new float[3][];
        // Both listeners store the values by sensor id, 1 for orientation and 2 for the
        // accelerometer.
        JoyGame.GetInstance().getInputPorcessor().registerSensor(1, (id, values) -> got[id] = values);
        JoyGame.GetInstance().getInputPorcessor().registerSensor(2, (id, values) -> got[id] = values);

        // azimuth, pitch, roll
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] { 10, 30, 45 }).setTimestamp(1).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] { 1, 2, 3 }).setTimestamp(1).build());
        frames(1);
        // The star moves 0.05 of the screen per 90 degrees. Roll 45 gives 0.05 * 45 / 90 * 320 = 8
        // px across, and pitch 30 gives 0.05 * 30 / 90 * 470 ≈ 7.83 px up, while the clock stays
        // put.
        assertEquals(x + 0.05f * 45 / 90 * 320, drawOf("star.png").x, 0.01f);
        assertEquals(y + 0.05f * 30 / 90 * 470, drawOf("star.png").y, 0.01f);
        assertEquals(clockX, drawOf("digit").x, 0);
        // The listener gets orientation as pitch, azimuth, roll, so 10, 30, 45 arrive as 30, 10,
        // 45. Accelerometer values pass through unchanged.
        assertArrayEquals(new float[] { 30, 10, 45 }, got[1], 0);
        assertArrayEquals(new float[] { 1, 2, 3 }, got[2], 0);
    }
}
