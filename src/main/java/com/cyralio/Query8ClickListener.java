/*
 * Appends the digit 8 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query8ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query8ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(8);
	}

}
