/*
 * Closes ContactActivity through finish on any click, without looking at the clicked view.
 */
package com.cyralio;

import android.view.View;

final class ContactFinishListener implements View.OnClickListener {
	final ContactActivity activity;

	ContactFinishListener(ContactActivity contactActivity)
	{
		this.activity = contactActivity;
	}

	@Override
	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
