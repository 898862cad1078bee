/*
 * Appends the digit 1 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query1ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query1ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(1);
	}

}
