/*
 * Appends the digit 4 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query4ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query4ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(4);
	}

}
