/*
 * A long press clears the typed number and any result, and hides the copy button. Returning true
 * consumes the event, so no click follows.
 */
package com.cyralio;

import android.view.View;

final class QueryClearLongClickListener implements View.OnLongClickListener {
	final QueryActivity activity;
	
	QueryClearLongClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final boolean onLongClick(View v) {
		activity.digits = "";
		activity.numberText.setText("");
		activity.lastResult = "";
		activity.resultText.setText("");
		activity.copyButton.setVisibility(View.GONE);
		return true;
	}

}
