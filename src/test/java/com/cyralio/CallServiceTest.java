package com.cyralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import moshi.lrzy.cdki.R;

/** Job 18: the call display on real calls, driven by the phone's broadcasts to OutCallReceiver. */
@RunWith(TelephonyTestRunner.class)
public class CallServiceTest {
	Application app;
	ServiceController<CallService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("powerSave", false)
				.putInt("answerMode", 1).commit();
		ShadowPhoneService.answered = ShadowPhoneService.ended = 0;
		ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ContentValues values = new ContentValues();
		values.put("display_name", "王小明");
		values.put("sort_key", "wang xiao ming");
		values.put("data1", "13900001234");
		contacts.insert(Uri.parse("content://com.android.contacts/data/phones"), values);
	}

	/** Sends a broadcast as the phone does, then runs what it started, as the host would. */
	CallService deliver(Intent broadcast) {
		app.sendBroadcast(broadcast);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null) {
			if (service == null)
				service = Robolectric.buildService(CallService.class, started).create();
			service.withIntent(started).startCommand(0, 1);
		}
		return service == null ? null : service.get();
	}

	Intent phoneState(int state, String number) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
	}

	/** Counts the headset key presses and releases broadcast so far (key 79, the headset hook). */
	int headsetKeys() {
		int keys = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())
					&& ((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK)
				keys++;
		return keys;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void outgoingCallShowsTheContactAndItsLocationWithoutFlash() {
		CallService call = deliver(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "139-0000-1234"));
		assertEquals("13900001234", CallService.phoneNumber);
		assertNotNull(call.overlayView);
		assertTrue(call.overlayView.isAttachedToWindow());
		ViewCall view = call.overlayView.callView;
		assertEquals("王小明", text(view, R.id.call_contact_name));
		assertEquals("移动 广东.广州", text(view, R.id.call_contact_location));
		assertNull(call.overlayView.flashController.monitor);
		// An outgoing call shows the hide and hang-up row; hide stops the service.
		assertEquals(View.VISIBLE, view.findViewById(R.id.hide_no_layout).getVisibility());
		view.findViewById(R.id.hide_layout).performClick();
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void incomingCallFlashesAnswersTogglesTheSpeakerAndEndsOnIdle() {
		// Ringing: a number not in the contacts shows itself.
		CallService call = deliver(phoneState(TelephonyManager.CALL_STATE_RINGING, "+86 138-0013-1234"));
		assertTrue(CallService.incoming);
		CallPreviewView overlay = call.overlayView;
		assertEquals("+8613800131234", text(overlay.callView, R.id.call_contact_name));
		assertEquals("移动 北京", text(overlay.callView, R.id.call_contact_location));
		assertNotNull(overlay.flashController.monitor);
		assertEquals(View.VISIBLE, overlay.callView.findViewById(R.id.yes_no_layout).getVisibility());

		// Answer: on SDK 35 (release "15") a headset key press and release answer, not the hidden
		// service; the flash stops and the hide and hang-up row shows.
		overlay.callView.findViewById(R.id.yes_layout).performClick();
		assertEquals(2, headsetKeys());
		assertEquals(0, ShadowPhoneService.answered);
		assertTrue(overlay.flashController.stopped);
		assertTrue(overlay.ended);
		assertEquals(View.VISIBLE, overlay.callView.findViewById(R.id.hide_no_layout).getVisibility());

		// The speaker toggle turns the speakerphone on at full voice volume and restores it.
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
		overlay.callView.findViewById(R.id.hf_layout).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		overlay.callView.findViewById(R.id.hf_layout).performClick();
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

		// Off-hook ends the preview; idle stops the service, which removes the overlay, and sets the alarm.
		deliver(phoneState(TelephonyManager.CALL_STATE_OFFHOOK, null));
		assertTrue(CallService.callEnded);
		app.sendBroadcast(new Intent("com.aa.cyralio.ALARM_ALERT"));
		ShadowLooper.idleMainLooper();
		deliver(phoneState(TelephonyManager.CALL_STATE_IDLE, null));
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(call.overlayView);
		assertFalse(overlay.isAttachedToWindow());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	/** Rings, taps the answer or hang-up button, then the phone goes idle and the service ends. */
	void ringAndTap(int button) {
		CallService call = deliver(phoneState(TelephonyManager.CALL_STATE_RINGING, "13900001234"));
		assertEquals("王小明", text(call.overlayView.callView, R.id.call_contact_name));
		call.overlayView.callView.findViewById(button).performClick();
		if (button == R.id.no_layout)
			assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		deliver(phoneState(TelephonyManager.CALL_STATE_IDLE, null));
		service.destroy();
		service = null;
	}

	@Test
	public void callsAnsweredHungUpAndAnsweredReachTheHeadsetKeyAndThePhoneService() {
		// Three calls in one run, answered, hung up and answered: answers press the headset key,
		// the hang-up reaches the phone's service.
		ringAndTap(R.id.yes_layout);
		ringAndTap(R.id.no_layout);
		assertEquals(1, ShadowPhoneService.ended);
		ringAndTap(R.id.yes_layout);
		assertEquals(4, headsetKeys());
		assertEquals(0, ShadowPhoneService.answered);
		assertEquals(1, ShadowPhoneService.ended);
	}

	@Test
	public void nothingShowsWhenSwitchedOffOrForAShortNumber() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showOpen", false).commit();
		assertNull(deliver(phoneState(TelephonyManager.CALL_STATE_RINGING, "13900001234")));
		assertNull(deliver(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900001234")));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showOpen", true).commit();
		assertNull(deliver(phoneState(TelephonyManager.CALL_STATE_RINGING, "12")));
		assertNull(deliver(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10")));
	}
}
