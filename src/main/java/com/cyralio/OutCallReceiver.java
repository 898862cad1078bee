/*
 * Reacts to outgoing-call and phone-state broadcasts. For a dialed or ringing number it normalizes
 * the number and stores it, with the call direction and a cleared callEnded flag, in CallService's
 * static fields, then starts CallService. Going idle stops the service and schedules an alarm, and
 * answering an incoming call starts the service again with callEnded set. The "showOpen"
 * preference, default true, gates both start paths, and outgoing calls are skipped in airplane
 * mode.
 */
package com.cyralio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class OutCallReceiver extends BroadcastReceiver {
	// keeps only the digits and prefixes "+" to 13-digit numbers starting with "861"
	private static String formatNumber(String ori) {
		// Example: "86 100-0000-0000" keeps "8610000000000", which has 13 digits and starts with
		// "861", so the result is "+8610000000000"; a 10-digit number is returned as digits only.
		String result = "";
		for (int i = 0; i < ori.length(); i ++) {
			String ch = ori.substring(i, i + 1);
			// One-character strings compare by char code, so only '0' through '9' pass; "+",
			// spaces and dashes are dropped.
			if (ch.compareTo("0") >= 0 && ch.compareTo("9") <= 0) {
				result += ch;
			}
		}
		if (result.length() == 13 && result.subSequence(0, 3).equals("861")) {
			result = "+" + result;
		}
		return result;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean showOpen = preferences.getBoolean("showOpen", true);
		
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// outgoing call
			CallService.incoming = false;
			if (showOpen) {
				boolean isflymode = Settings.System.getInt(context.getContentResolver(),	Settings.System.AIRPLANE_MODE_ON, 0) != 0;
				if (!isflymode) {
					// not in fly mode
					String number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
					// A null number still starts the service, shown as the "******" placeholder,
					// while non-null numbers shorter than 3 characters start nothing.
					if (number == null || number.length() >= 3) {
						// valid number
						if (number == null) {
							number = "******";
						} else {
							number = formatNumber(number);
						}
						CallService.callEnded = false;
						CallService.phoneNumber = number;
						CallService.incoming = false;
						Intent callIntent = new Intent(context, CallService.class);
						context.startService(callIntent);
					}
				}
			}
		} else {
			// Every other broadcast is dispatched on the current call state read from
			// TelephonyManager, not on the intent's contents.
			switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				// incoming ringing call
				CallService.incoming = true;
				if (!showOpen) {
					break;
				}
				
				String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// The same rule as for outgoing calls: a short non-null number is ignored, and a
				// null one becomes the placeholder below.
				if (number != null && number.length() < 3) {
					break;
				}
				
				if (number == null) {
					number = "******";
				} else {
					number = formatNumber(number);
				}
				CallService.callEnded = false;
				CallService.phoneNumber = number;
				CallService.incoming = true;
				Intent callIntent = new Intent(context, CallService.class);
				context.startService(callIntent);
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// call ended
				Intent stopIntent = new Intent(context, CallService.class);
				context.stopService(stopIntent);
				AppReceivers.scheduleAlarm(context);
				
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// incoming call accepted
				if (CallService.incoming) {
					// only handled for incoming calls
					CallService.callEnded = true;
					// Off-hook after ringing means the incoming call was answered, so the service
					// is started again with callEnded true instead of being stopped. An outgoing
					// call also goes off-hook, but NEW_OUTGOING_CALL has already cleared incoming,
					// so that case is skipped.
					Intent endIntent = new Intent(context, CallService.class);
					context.startService(endIntent);
				}
				break;
			}
		}
	}
}
