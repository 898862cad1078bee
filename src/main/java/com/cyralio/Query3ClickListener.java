/*
 * Appends the digit 3 to the query number when its keypad button is clicked.
 */
package com.cyralio;

import android.view.View;

final class Query3ClickListener implements View.OnClickListener {
	final QueryActivity activity;
	
	Query3ClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.appendDigit(3);
	}

}
