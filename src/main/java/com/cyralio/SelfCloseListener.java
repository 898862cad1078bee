/*
 * Finishes SelfActivity when the close button is clicked.
 */
package com.cyralio;

import android.view.View;

final class SelfCloseListener implements View.OnClickListener {
	final SelfActivity activity;
	
	SelfCloseListener(SelfActivity sa) {
		activity = sa;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
