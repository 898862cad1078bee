/*
 * Each test writes the flash preferences, builds a FlashController, starts it and drains the main
 * looper, then inspects its fields. monitor shows whether the alert started at all; torchThread,
 * camera, torchOn and cycleCount follow the torch; stopped and shakeCount follow shake handling.
 * Battery state is sent as a sticky broadcast before start, so a receiver registered later still
 * gets it. Torch work runs on another thread, so those checks poll with real sleeps instead of
 * idling the looper.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Job 19: the flash alert's hour slots, battery rule, torch patterns and shake to stop. */
@RunWith(RobolectricTestRunner.class)
public class FlashControllerTest {

	/**
	 * flashPoint holds one character per hour of the day, as built by hours.
	 */
	static FlashController start(boolean powerSave, int flashMode, int flashTime, String flashPoint) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("powerSave", powerSave)
				.putInt("flashMode", flashMode).putInt("flashTime", flashTime)
				.putString("flashPoint", flashPoint).commit();
		FlashController controller = new FlashController();
		controller.start(app);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/**
	 * At 14:00, hours('1', '0') gives fourteen '0's, a '1', then nine '0's.
	 */
	static String hours(char now, char others) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		StringBuilder slots = new StringBuilder();
		for (int i = 0; i < 24; i++)
			slots.append(i == hour ? now : others);
		return slots.toString();
	}

	static void battery(int level, int plugged) {
		// scale is 100, so level reads directly as a percentage.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged));
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for at most 300 × 10 ms, about 3 s of real time, then returns the last check so
		// the caller can assert on it.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		return condition.getAsBoolean();
	}

	@Test
	public void flashesOnlyInTheChosenHours() {
		// With only the current hour switched off, start creates no monitor.
		assertNull(start(false, 0, 0, hours('0', '1')).monitor);
		FlashController on = start(false, 0, 0, hours('1', '0'));
		assertNotNull(on.monitor);
		on.stop();
	}

	@Test
	public void powerSaveWaitsForTheBatteryAndNeedsChargingOrOverTwentyPercent() {
		battery(15, 0);
		// 15% and unplugged is refused; the same 15% on USB power and 21% unplugged both start.
		assertNull(start(true, 0, 0, hours('1', '1')).monitor);
		battery(15, BatteryManager.BATTERY_PLUGGED_USB);
		assertNotNull(start(true, 0, 0, hours('1', '1')).monitor);
		battery(21, 0);
		FlashController charged = start(true, 0, 0, hours('1', '1'));
		assertNotNull(charged.monitor);
		charged.stop();
	}

	@Test
	public void solidModeKeepsTheTorchOnAndBlinkModeStopsAfterItsBursts() throws Exception {
		// The last mode, 一直亮, with 接听为止: the torch comes on and stays.
		FlashController solid = start(false, 3, 0, hours('1', '1'));
		// In the always-on mode the torch thread ends its work with the torch left on, so the test
		// waits for the thread to finish before reading the flash mode.
		assertTrue(waitFor(() -> solid.torchThread != null && !solid.torchThread.isAlive()));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, solid.camera.getParameters().getFlashMode());
		solid.stop();
		assertNull(solid.camera);

		// One blink a burst, once: it switches itself off and releases the camera.
		FlashController blink = start(false, 0, 1, hours('1', '1'));
		// stop() sets stopped before it releases the camera.
		assertTrue(waitFor(() -> blink.stopped && blink.camera == null));
		// flashTime 1 allows a single burst before the controller stops itself.
		assertEquals(1, blink.cycleCount);
		assertFalse(blink.torchOn);
		assertNull(blink.camera);
	}

	@Test
	public void twoShakesStopTheFlash() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		FlashController controller = start(false, 0, 0, hours('1', '1'));
		// Moving from the first sample to the second raises x by 24, and moving back to the third
		// lowers it by 24; the test expects these two changes to count as two shakes.
		float[][] samples = { { 1, 1, 9 }, { 25, 1, 9 }, { 1, 1, 9 } };
		for (int i = 0; i < samples.length; i++) {
			Thread.sleep(120);
			// The check runs before each sample, so the controller must still be running after the
			// second shake sample and stop only on the third.
			assertFalse(controller.stopped);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(samples[i]).build());
		}
		assertEquals(2, controller.shakeCount);
		assertTrue(controller.stopped);
	}
}
