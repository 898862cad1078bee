/*
 * Appends the digit 2 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query2ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query2ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(2);
	}

}
