/*
 * Finishes NumberActivity on any click on the view it is attached to.
 */
package com.cyralio;

import android.view.View;

final class NumberCloseListener implements View.OnClickListener {
	final NumberActivity activity;
	
	NumberCloseListener(NumberActivity na) {
		activity = na;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
