/*
 * Opens LightActivity after setting the camera-flash system feature and the autoOpenFlash
 * preference, then waits for the camera to open on its own thread. The torch state is read from
 * the camera's flash mode and the button state from the resource id its background was made from.
 * The screen light and police light are checked through the ColorDrawable colours of their views,
 * and the police pattern is stepped through the main looper by exact delays.
 */
package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import moshi.lrzy.cdki.R;

/** Job 10: the flashlight screen. */
@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {

	/**
	 * The feature flag and the preference have to be in place before buildActivity, because setup
	 * is where the activity starts. The loop waits at most 200 × 10 ms = 2 s for the camera field.
	 * The extra 50 ms sleep and 50 ms idle let work posted after the camera opens, such as
	 * auto-opening the torch, run.
	 */
	static LightActivity open(boolean flash, boolean autoOpen) throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature("android.hardware.camera.flash", flash);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoOpenFlash", autoOpen).commit();
		LightActivity activity = Robolectric.buildActivity(LightActivity.class).setup().get();
		// CameraOpener opens the camera on its own thread.
		for (int i = 0; i < 200 && activity.camera == null; i++)
			Thread.sleep(10);
		Thread.sleep(50);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return activity;
	}

	/**
	 * Reads the live camera parameters. This throws if the camera never opened, which fails the
	 * test at the call.
	 */
	static String flashMode(LightActivity activity) {
		return activity.camera.getParameters().getFlashMode();
	}

	/**
	 * Only works for views whose background is a ColorDrawable; any other background throws
	 * ClassCastException.
	 */
	static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void torchTurnsOnAndOffAndAutoOpens() throws Exception {
		LightActivity activity = open(true, true);
		assertNotNull(activity.camera);
		// With a flash and auto-open on, the torch is on at start and the button shows its pressed
		// drawable. One click turns it off and shows the select drawable.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
		assertEquals(R.drawable.light_flash_btn_press,
				shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());
		activity.flashButton.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
		assertEquals(R.drawable.light_flash_btn_select,
				shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());

		// Level 30 of scale 100 while plugged into AC gives 30% with the charging prefix.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30)
				.putExtra("scale", 100).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC));
		ShadowLooper.idleMainLooper();
		assertEquals("充电:30%", activity.batteryText.getText().toString());
	}

	@Test
	public void withoutAFlashTheButtonSaysSoAndAutoOpenStaysOff() throws Exception {
		// With no flash feature, the click writes a notice into the battery text view instead of
		// using the torch.
		LightActivity activity = open(false, false);
		activity.flashButton.performClick();
		assertEquals("闪光灯无法使用", ((TextView) activity.findViewById(R.id.text_light_battery)).getText().toString());
	}

	@Test
	public void screenLightCyclesColoursAndPoliceLightBlinks() throws Exception {
		LightActivity activity = open(true, true);
		activity.screenButton.performClick();
		// The torch goes off when another light comes on.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
		assertEquals(View.VISIBLE, activity.screenLightView.getVisibility());
		// The screen light forces the window to full brightness, 1.0. Closing it restores
		// originalBrightness.
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
		// Each tap moves one colour along a cycle of six: taps 1 to 5 show indexes 1 to 5, and tap
		// 6 wraps to index 0 (6 % 6).
		for (int i = 1; i <= 6; i++) {
			activity.screenLightView.performClick();
			assertEquals(activity.screenColors[i % 6], background(activity.screenLightView));
		}
		activity.backScreenButton.performClick();
		assertEquals(View.GONE, activity.screenLightView.getVisibility());
		assertEquals(activity.originalBrightness, activity.getWindow().getAttributes().screenBrightness, 0f);

		activity.policeButton.performClick();
		assertEquals(View.VISIBLE, activity.policeLightView.getVisibility());
		// Black separates each flash. The pattern is blue twice, red three times, then blue again
		// as it repeats.
		int[] expected = { 0xFF000000, 0xFF0000FF, 0xFF000000, 0xFF0000FF, 0xFF000000, 0xFFFF0000,
				0xFF000000, 0xFFFF0000, 0xFF000000, 0xFFFF0000, 0xFF000000, 0xFF0000FF };
		// waits[step - 1] is the delay before each step. The two 150 ms entries fall before steps
		// 5 and 11, where the colour changes from blue to red and back. Step 0 waits 50 ms after
		// the click.
		long[] waits = { 50, 50, 50, 50, 150, 50, 50, 50, 50, 50, 150 };
		for (int step = 0; step < 12; step++) {
			ShadowLooper.idleMainLooper(step == 0 ? 50 : waits[step - 1], TimeUnit.MILLISECONDS);
			assertEquals("step " + step, expected[step], background(activity.policeLightView));
		}
		activity.backPoliceButton.performClick();
		assertEquals(View.GONE, activity.policeLightView.getVisibility());
	}
}
