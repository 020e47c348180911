package com.zalbenia.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that calls shakeDetected when the g-force passes the threshold. Shakes
 * closer than SHAKE_SLOP_TIME_MS to the last reported one are ignored, so one shake fires once.
 */
public class ShakeListener implements SensorEventListener {

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
	private static final int SHAKE_SLOP_TIME_MS = 500;

	private ShakeInterface mShakeInterface;
	// -1 until the first shake is reported.
	private long mShakeTimestamp = -1;

	public ShakeListener(ShakeInterface shakeInterface) {
		mShakeInterface = shakeInterface;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.values == null || event.values.length < 3) {
			return;
		}
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Close to 1 at rest, since gravity alone gives 1 g.
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			long now = System.currentTimeMillis();
			if (mShakeTimestamp != -1 && now - mShakeTimestamp < SHAKE_SLOP_TIME_MS) {
				return;
			}
			mShakeTimestamp = now;
			mShakeInterface.shakeDetected();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
