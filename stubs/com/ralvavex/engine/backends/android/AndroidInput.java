/*
 * Stand-in for the engine fork's AndroidInput: the view's touch events become touchDown,
 * touchDragged and touchUp (view pixels, y down), hover moves become mouseMoved, and the
 * accelerometer and orientation sensors reach accelerateChange and orientationChange.
 */
package com.ralvavex.engine.backends.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.ralvavex.engine.InputProcessor;

/**
 * Events reach the processor at once, on the thread that delivers them to the view, unlike
 * libGDX's AndroidInput, which queues them and hands them over during the next frame; the
 * accelerometer and orientation sensors are registered whenever the device has them, with no
 * configuration setting to turn them off.
 */
public class AndroidInput implements View.OnTouchListener, View.OnHoverListener, SensorEventListener {
	private InputProcessor processor;
	private final SensorManager sensorManager;
	private final SparseIntArray lastX = new SparseIntArray();
	private final SparseIntArray lastY = new SparseIntArray();
	private final SparseIntArray deltaX = new SparseIntArray();
	private final SparseIntArray deltaY = new SparseIntArray();

	AndroidInput(View view, Context context) {
		view.setOnTouchListener(this);
		view.setOnHoverListener(this);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ORIENTATION }) {
			Sensor sensor = sensorManager.getDefaultSensor(type);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	void dispose() {
		sensorManager.unregisterListener(this);
	}

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public int getDeltaX(int pointer) {
		return deltaX.get(pointer);
	}

	public int getDeltaY(int pointer) {
		return deltaY.get(pointer);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (processor == null) {
			return false;
		}
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			int pointer = event.getPointerId(index);
			int x = (int) event.getX(index), y = (int) event.getY(index);
			move(pointer, x, y);
			deltaX.put(pointer, 0);
			deltaY.put(pointer, 0);
			processor.touchDown(x, y, pointer, 0);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				int pointer = event.getPointerId(i);
				int x = (int) event.getX(i), y = (int) event.getY(i);
				move(pointer, x, y);
				processor.touchDragged(x, y, pointer);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL: {
			int pointer = event.getPointerId(index);
			int x = (int) event.getX(index), y = (int) event.getY(index);
			move(pointer, x, y);
			processor.touchUp(x, y, pointer, 0);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	private void move(int pointer, int x, int y) {
		deltaX.put(pointer, x - lastX.get(pointer, x));
		deltaY.put(pointer, y - lastY.get(pointer, y));
		lastX.put(pointer, x);
		lastY.put(pointer, y);
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {
		if (processor != null && event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {
			processor.mouseMoved((int) event.getX(), (int) event.getY());
			return true;
		}
		return false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (processor == null) {
			return;
		}
		float[] v = event.values;
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			processor.accelerateChange(v[0], v[1], v[2]);
		} else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// the orientation sensor gives azimuth, pitch, roll
			processor.orientationChange(v[1], v[0], v[2]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
