/*
 * Appends the digit 9 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query9ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query9ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(9);
	}

}
