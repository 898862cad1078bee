/*
 * Finishes QueryActivity when the close button is clicked.
 */
package com.cyralio;

import android.view.View;

final class QueryCloseListener implements View.OnClickListener {
	final QueryActivity activity;
	
	QueryCloseListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
