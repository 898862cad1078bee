/*
 * Copies lastResult to the clipboard and shows a short toast; when there is no result it does
 * nothing.
 */
package com.cyralio;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class QueryCopyListener implements View.OnClickListener {
	final QueryActivity activity;
	
	QueryCopyListener(QueryActivity qa) {
		activity = qa;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.lastResult.length() > 0) {
			// This is the older android.text ClipboardManager, whose setText takes plain text.
			ClipboardManager cp = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cp.setText(activity.lastResult);
			Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
		}
	}

}
