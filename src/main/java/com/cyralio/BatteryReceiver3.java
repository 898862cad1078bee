package com.cyralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * FlashController's battery receiver: hands level, scale and plug type to onBatteryChanged.
 */
final class BatteryReceiver3 extends BroadcastReceiver {

	final FlashController controller;

	BatteryReceiver3(FlashController flashController) {
		this.controller = flashController;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// Missing extras default to level 0 and scale 100, as in BatteryReceiver.
			controller.onBatteryChanged(intent.getIntExtra("level", 0),
					intent.getIntExtra("scale", 100), intent.getIntExtra("plugged", 0));
		}
	}
}
