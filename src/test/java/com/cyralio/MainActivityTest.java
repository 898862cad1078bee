package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import moshi.lrzy.cdki.R;

/** Job 1: the launcher activity, as the launcher starts it. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeScreenShowsTimeDateBatteryAndTiles() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		MainActivity activity = controller.get();
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra("scale", 50)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		String time = ((TextView) activity.findViewById(R.id.main_time)).getText().toString();
		String date = ((TextView) activity.findViewById(R.id.main_date)).getText().toString();
		String power = ((TextView) activity.findViewById(R.id.main_power)).getText().toString();
		System.out.println("time " + time + " | date " + date + " | " + power);
		assertTrue(time, time.matches("\\d{1,2}:\\d\\d"));
		assertTrue(date, date.matches("\\d{1,2}月\\d{1,2}日 星期.")); 
		assertEquals("充电: 90%", power);
	}
}
