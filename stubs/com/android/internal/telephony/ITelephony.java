package com.android.internal.telephony;

/**
 * Stand-in for the platform's hidden telephony interface, which apps of this one's era shipped a
 * copy of so they could answer and hang up through it. Only the two calls CallPreviewView makes
 * are here; the phone service that implements them is the host's, not this project's.
 */
public interface ITelephony {

	boolean endCall();

	void answerRingingCall();
}
