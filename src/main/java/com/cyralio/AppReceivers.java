/*
 * Throttles alarm scheduling: scheduleAlarm sets an alarm only while ready is set, and any
 * broadcast this receiver gets sets ready again.
 */
package com.cyralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppReceivers extends BroadcastReceiver {
	public static boolean ready = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		ready = true;
	}

	public static void scheduleAlarm(Context context) {
		if (ready) {
			ready = false;
			AppUtils.scheduleAlarm(context, AppUtils.getDelayedCalendar().getTimeInMillis());
		}
	}

}
