/*
 * Turns engine touch and pointer events into TouchEvents for the current JoyScene and passes
 * accelerometer and orientation readings to SensorListeners registered by sensor id. Each touch
 * position is scaled by the screen density factor, then flipped so y counts up from the bottom;
 * e.g. height 1920 and scaled y 300 give 1620. The last position and a pressed flag are static,
 * shared by every instance. They let mouseMoved report movement only between touchDown and
 * touchUp.
 */
package com.ralvavex.screen;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.InputAdapter;
import com.ralvavex.screen.util.SensorListener;
import com.ralvavex.screen.util.TouchEvent;

import java.util.HashMap;
import java.util.Map;

public class JoyInputPorcessor extends InputAdapter
{
	private static final String TAG = "JoyInputProcessor";

	private static int mLastScreenX = 0;
	private static int mLastScreenY = 0;
	private static boolean mIsMouseClicked = false;
	
	/**
	 * One listener per sensor id; registering again for an id replaces the earlier listener.
	 */
	private Map<Integer, SensorListener> listeners = null;
	
	public JoyInputPorcessor() {
		super();
		
		listeners = new HashMap<Integer, SensorListener>();
	}
	
	@Override 
	public void accelerateChange(float x, float y, float z) {
		// 2: accelerometer sensor id
		SensorListener listener = listeners.get(2);
		if (listener != null) {
			float value[] = new float[3];
			value[0] = x;
			value[1] = y;
			value[2] = z;
			listener.onSensorChanged(2, value);
		}
	 }

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		// 找到触摸信息给对应的类使用
		// 首先坐标转换
		screenX = (int) (screenX * JoyConfig.GetScreenDestiny());
		screenY = (int) (screenY * JoyConfig.GetScreenDestiny());
		// Deltas use the scaled but unflipped coordinates, so dy is negated when the event is
		// built to match the flipped axis. E.g. with factor 1.5, raw y going from 100 to 120 gives
		// 150 to 180, dy 30, sent as -30.
		int dy = screenY - mLastScreenY;
		int dx = screenX - mLastScreenX;
		mLastScreenY = screenY;
		mLastScreenX = screenX;
		screenY = (int) (JoyConfig.GetScreenHeight() - screenY);
		
		// A move is sent only while a touch is down and the position actually changed.
		if (mIsMouseClicked && (Math.abs(dx) > 0 || Math.abs(dy) > 0)) {
			TouchEvent event = TouchEvent.createMoveEvent(screenX, screenY, dx, -dy, 0);
			
			JoyScene scene = JoyGame.GetInstance().getScene();
			// 下发消息
			scene.DoSceneAction(event);
		}
		// The parent gets the scaled, flipped coordinates rather than the raw ones.
		return super.mouseMoved(screenX, screenY);
	}
	
	@Override
	public void orientationChange(float pitch, float azimuth, float roll){
		// The scene receives the orientation before any registered listener does.
		JoyGame.GetInstance().getScene().OnOrientationChange(pitch, azimuth, roll);
		
		super.orientationChange(pitch, azimuth, roll);
		// 1: orientation sensor id
		SensorListener listener = listeners.get(1);
		if (listener != null) {
			float value[] = new float[3];
			value[0] = pitch;
			value[1] = azimuth;
			value[2] = roll;
			listener.onSensorChanged(1, value);
		}
	}
	
	public void registerSensor(int sensorId, SensorListener listener) {
		listeners.put(sensorId, listener);
	}
	
	public void removeSensor(int sensorId) 
	{
		listeners.remove(sensorId);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button){
		mIsMouseClicked = true;
		// 找到触摸信息给对应的类使用
		// 首先坐标转换
		screenX = (int) (screenX * JoyConfig.GetScreenDestiny());
		screenY = (int) (screenY * JoyConfig.GetScreenDestiny());
		// Stored before the flip so the next mouseMoved computes its deltas in the same space.
		mLastScreenX = screenX;
		mLastScreenY = screenY;
		screenY = (int) (JoyConfig.GetScreenHeight() - screenY);
		
		TouchEvent event = TouchEvent.createDownEvent(screenX, screenY, pointer);
		JoyScene scene = JoyGame.GetInstance().getScene();
		// 下发消息
		scene.DoSceneAction(event);
		return super.touchDown(screenX, screenY, pointer, button);
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer){
		// 找到触摸信息给对应的类使用
		// 首先坐标转换
		screenX = (int) (screenX * JoyConfig.GetScreenDestiny());
		screenY = (int) (screenY * JoyConfig.GetScreenDestiny());
		// Drag deltas come from the engine's per-pointer deltas without scaling, unlike
		// mouseMoved, which derives them from scaled positions.
		int dy = Gdx.input.getDeltaY(pointer);
		int dx = Gdx.input.getDeltaX(pointer);
		screenY = (int) (JoyConfig.GetScreenHeight() - screenY);
		TouchEvent event = TouchEvent.createMoveEvent(screenX, screenY, dx, -dy, pointer);
		
		JoyScene scene = JoyGame.GetInstance().getScene();
		// 下发消息
		scene.DoSceneAction(event);
		return super.touchDragged(screenX, screenY, pointer);
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button){
		// Clearing the flag stops mouseMoved from sending further moves.
		mIsMouseClicked = false;
		// 找到触摸信息给对应的类使用
		// 首先坐标转换
		screenX = (int) (screenX * JoyConfig.GetScreenDestiny());
		screenY = (int) (screenY * JoyConfig.GetScreenDestiny());
		screenY = (int) (JoyConfig.GetScreenHeight() - screenY);
		TouchEvent event = TouchEvent.createUpEvent(screenX, screenY, pointer);
		
		JoyScene scene = JoyGame.GetInstance().getScene();
		// 下发消息
		scene.DoSceneAction(event);
		
		return super.touchUp(screenX, screenY, pointer, button);
	}
	
	
}
