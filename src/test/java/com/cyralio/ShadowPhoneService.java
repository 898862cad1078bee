package com.cyralio;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Stand-in for the phone's telephony service, which is the host's: Robolectric's TelephonyManager
 * shadow, whose hidden getITelephony() hands the app an ITelephony (stubs/) that counts the
 * answerRingingCall and endCall calls it gets. TelephonyTestRunner installs it for every test.
 */
@Implements(TelephonyManager.class)
public class ShadowPhoneService extends ShadowTelephonyManager {
	static int answered, ended;

	@Implementation
	protected static ITelephony getITelephony() {
		return new ITelephony() {
			@Override
			public boolean endCall() {
				ended++;
				return true;
			}

			@Override
			public void answerRingingCall() {
				answered++;
			}
		};
	}
}
