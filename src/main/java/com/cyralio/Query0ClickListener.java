/*
 * Appends the digit 0 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query0ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query0ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(0);
	}

}
