package com.ralvavex.screen.util;

/**
 * Listeners register per sensor id, and that id sets the values' length and order.
 */
public interface SensorListener {
	/** sensorId 1 is orientation (pitch, azimuth, roll), 2 the accelerometer (x, y, z). */
	void onSensorChanged(int sensorId, float[] values);
}
