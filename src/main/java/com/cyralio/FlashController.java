/*
 * Runs a camera flash alert according to saved preferences. start reads the enable switch, blink
 * mode, repeat count, a 24-character hourly mask and two switches. If the current hour is enabled,
 * it either registers a battery receiver or goes straight to startShakeDetection.
 * startShakeDetection creates a CameraOpenThread and, when shakeClose is set, registers
 * ShakeListener. That listener writes this object's motion fields and calls stop after two shakes.
 * TorchThread reads and updates the torch state and counters held here. stop ends the torch loop,
 * releases the camera and unregisters the sensor listener.
 */
package com.cyralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import java.util.Calendar;

public final class FlashController {
	
	private BroadcastReceiver batteryReceiver = new BatteryReceiver3(this);
	
	Camera camera;
	float lastX, lastY, lastZ, delta, totalDelta;
	boolean stopped, powerSave, shakeClose, torchOn;
	long startTime, currentTime, lastTime, elapsed;
	int flashMode, flashTime, cycleCount, blinkCount, shakeCount;
	String flashPoint;
	SensorManager sensorManager;
	Context context;
	
	CameraOpenThread monitor;
	TorchThread torchThread;

	public final void start(final Context c) {
		this.context = c;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("incomeFlash", true)) {
			this.flashMode = prefs.getInt("flashMode", 0);
			// The stored mode is incremented and wraps to 0 at the length of the mode-name list.
			// For example, with four names a stored 3 becomes 0.
			this.flashMode++;
			if (this.flashMode == SetFlashActivity.flashModeNames.length)
				this.flashMode = 0;

			this.flashTime = prefs.getInt("flashTime", 0);
			this.flashPoint = prefs.getString("flashPoint", "111111111111111111111111");
			this.powerSave = prefs.getBoolean("powerSave", true);
			this.shakeClose = prefs.getBoolean("shakeClose", true);

			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// The mask holds one character per hour, so HOUR_OF_DAY 0–23 indexes it directly.
			// substring throws if the mask is shorter than hour + 1 characters.
			String hourOfDay = flashPoint.substring(hour, hour+1);
			
			if(hourOfDay.equals("1")) {
				if (powerSave) {
					context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				} else {
					startShakeDetection();
				}
			}
		}
	}
	
	final void stop() {
		// stop is called from ShakeListener and TorchThread as well as by owners. Any exception
		// during teardown is discarded.
		try {
			this.stopped = true;
			if (this.torchThread != null) {
				torchThread.running = false;
				torchThread = null;
			}

			if (camera != null) {
				camera.release();
				camera = null;
			}

			if (sensorManager != null) {
				sensorManager.unregisterListener(sensorListener);
				sensorManager = null;
			}
		} catch (Exception e) {}
	}

	final void onBatteryChanged(int present, int scale, int plugged) {
		// Detection starts when charging over AC or USB, or when above 20 percent. For example, 30
		// of scale 200 is 15 percent, so an unplugged device starts nothing. The receiver is
		// unregistered after the first call either way, and a zero scale would divide by zero.
		int perc = (present * 100) / scale;
		if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
			startShakeDetection();
		} else if (perc > 20) {
			startShakeDetection();
		}
		
		context.unregisterReceiver(batteryReceiver);
	}
	
	private void startShakeDetection() {
		if (this.monitor == null) {
			this.monitor = new CameraOpenThread(this);
		}
		if (this.shakeClose) {
			// The accelerometer is sampled at the fastest rate; ShakeListener applies its own 100
			// ms gate.
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null)
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	public final SensorEventListener sensorListener = new ShakeListener(this);
}
