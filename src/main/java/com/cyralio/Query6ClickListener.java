/*
 * Appends the digit 6 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query6ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query6ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(6);
	}

}
