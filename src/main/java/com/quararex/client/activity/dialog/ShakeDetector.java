/*
 * Detects shakes from the accelerometer and calls a ShakeListener. start registers for game-rate
 * sensor updates and stop unregisters them; pause and resume only switch processing off and on
 * without touching the registration. A sample is accepted only if at least 100 ms have passed
 * since the last accepted one. It is compared with that previous sample, and a large enough change
 * calls onShake.
 */
package com.quararex.client.activity.dialog;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * 处理震动信号
 */
public final class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor sensor;
	private Vibrator vibrator;
	private ShakeListener listener;
	private float lastX, lastY, lastZ;
	private long lastTime;
	private boolean paused = false;
	private Context context;

	public ShakeDetector(Context context) {
		this.context = context;
	}

	/**
	 * If the device has no accelerometer, no listener is registered. The ShakeListener should be
	 * set before start, because onSensorChanged calls it directly.
	 */
	public final void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (sensorManager != null)
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public final void stop() {
		sensorManager.unregisterListener(this);
	}

	public final void pause() {
		paused = true;
	}

	public final void resume() {
		paused = false;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (!paused) {
			long current = System.currentTimeMillis();
			long gap = current - lastTime;
			// Closer samples are dropped, so gap is at least 100 in the formula. lastTime starts
			// at 0, so the first sample passes, but its huge gap keeps speed near zero.
			if (gap >= 100) {
				lastTime = current;
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				float deltaX = x - lastX;
				float deltaY = y - lastY;
				float deltaZ = z - lastZ;
				lastX = x;
				lastY = y;
				lastZ = z;
				// Change magnitude per millisecond, scaled by 10000. Example: a change of (30, 0,
				// 0) over 100 ms gives 30 / 100 * 10000 = 3000, which triggers; (3, 0, 0) gives
				// 300 and does not.
				double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / gap * 10000.0;
				if (speed >= 3000.0) {
					listener.onShake();
				}
			}
		}
	}
}
