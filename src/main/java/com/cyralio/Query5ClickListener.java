/*
 * Appends the digit 5 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query5ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query5ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(5);
	}

}
