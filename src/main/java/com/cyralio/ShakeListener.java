/*
 * Detects shakes from accelerometer samples and writes all its tracking state into FlashController
 * fields. Samples less than 100 ms after the last accepted one are ignored. Otherwise the summed
 * absolute change on the three axes is compared with 20. Each shake clears the tracking fields and
 * counts, and the second calls stop.
 */
package com.cyralio;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeListener implements SensorEventListener {
	final FlashController controller;
	ShakeListener(FlashController flashController) {
		this.controller = flashController;
	}
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		Sensor mySensor = event.sensor;

		if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			controller.currentTime = System.currentTimeMillis();

			if ((controller.currentTime - controller.lastTime) > 100) {
				controller.elapsed = controller.currentTime - controller.lastTime;

				// All-zero previous readings mark a fresh start, so only the start time is
				// recorded and delta keeps its previous value.
				if (controller.lastX == 0 && controller.lastY == 0 && controller.lastZ == 0) {
					controller.startTime = System.currentTimeMillis();
				} else {
					controller.delta = Math.abs(x - controller.lastX) + Math.abs(y - controller.lastY) + Math.abs(z - controller.lastZ);
				}
				
				controller.totalDelta += controller.delta;
				// For example, previous (0.1, 9.8, 0.2) and current (12, -5, 3) give 11.9 + 14.8 +
				// 2.8 = 29.5, which counts as a shake. Because currentTime is cleared, lastTime
				// ends at zero and the next sample passes the gate.
				if (controller.delta > 20f) {
					controller.lastTime = 0L;
					controller.elapsed = 0L;
					controller.currentTime = 0L;
					controller.startTime = 0L;
					controller.lastX=0;
					controller.lastY=0;
					controller.lastZ=0;
					controller.delta = 0;
					controller.totalDelta = 0;
					controller.shakeCount++;
					if (controller.shakeCount>=2) {
						controller.stop();
					}
				}

				controller.lastX = x;
				controller.lastY = y;
				controller.lastZ = z;

				controller.lastTime = controller.currentTime;
			}
		}
	}
}
