/*
 * Drops the last digit and clears the shown result and the copy button. Emptying lastResult lets
 * QueryLookupListener run again, because it skips the lookup while a result is held.
 */
package com.cyralio;

import android.view.View;

final class QueryBackspaceListener implements View.OnClickListener {
	final QueryActivity activity;
	
	QueryBackspaceListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		// When the number is empty, nothing changes.
		if (activity.digits.length() > 0) {
			activity.digits = activity.digits.substring(0, activity.digits.length() - 1);
			activity.numberText.setText(activity.digits);
			activity.lastResult = "";
			activity.resultText.setText("");
			activity.copyButton.setVisibility(View.GONE);
			if (activity.showingResult) {
				activity.showingResult = false;
			}
		}
	}

}
