/*
 * Looks up the typed number through PhoneLocator, then shows the result and the copy button. It
 * runs only when digits exist and no result is held yet, so repeated taps keep the existing
 * lastResult.
 */
package com.cyralio;

import android.view.View;

final class QueryLookupListener implements View.OnClickListener {
	final QueryActivity activity;
	
	QueryLookupListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		if (activity.digits.length() > 0) {
			if (activity.lastResult.length() == 0) {
				activity.lastResult = PhoneLocator.getInstance(activity.getApplicationContext()).locate(activity.digits, false);
				// An empty lookup becomes a fixed fallback label, so the result is never blank.
				if (activity.lastResult.length() == 0) {
					activity.lastResult = "未知";
				}
				activity.resultText.setText(activity.lastResult);
				activity.copyButton.setVisibility(View.VISIBLE);
				activity.showingResult = true;
			}
		}
	}

}
