/*
 * Writes the battery percentage into LightActivity's batteryText. A charging label is used when
 * the device is plugged into AC or USB, and a level label is used otherwise.
 */
package com.cyralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver extends BroadcastReceiver {
	
	final LightActivity activity;
	
	BatteryReceiver(LightActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			int type = intent.getIntExtra("plugged", 0);

			// Example: level 45 and scale 50 give 4500 / 50 = 90. The integer division truncates
			// any fraction.
			int percentage = (level * 100) / scale;
			// Other plugged values, such as wireless, fall to the level label.
			if (type == BatteryManager.BATTERY_PLUGGED_AC
					|| type == BatteryManager.BATTERY_PLUGGED_USB) {
				activity.batteryText.setText("充电:" + percentage + "%");
			} else {
				activity.batteryText.setText("电量:" + percentage + "%");
			}
		}
	}
}
