/*
 * Shows the battery level in the main activity's power text on each battery-changed broadcast. The
 * label switches to the charging form only when plugged into AC or USB.
 */
package com.cyralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver2 extends BroadcastReceiver {

    final MainActivity activity;
    BatteryReceiver2(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra("scale", 100);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // The level is rescaled to a percentage with integer division, so level 45 on scale 50
            // gives 45*100/50 = 90.
            int percent = level * 100 / scale;
            // Every other plugged value falls into the first branch, including 0 for unplugged and
            // any plug type other than AC or USB.
            if (plugged != BatteryManager.BATTERY_PLUGGED_AC
                    && plugged != BatteryManager.BATTERY_PLUGGED_USB) {
                activity.powerView.setText("电量: " + percent + "%");
            } else {
                activity.powerView.setText("充电: " + percent + "%");
            }
        }
    }
}
