/*
 * Hides the activity's overlayView by setting it GONE when run, for example from a delayed handler
 * post.
 */
package com.cyralio;

import android.view.View;

final class ContactHideNameRunnable implements Runnable {
	final ContactActivity activity;

	ContactHideNameRunnable(ContactActivity contactActivity) {
		this.activity = contactActivity;
	}

	@Override
	public final void run() {
		this.activity.overlayView.setVisibility(View.GONE);
	}

}
