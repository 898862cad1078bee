/*
 * Appends the digit 7 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query7ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query7ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(7);
	}

}
