package com.cyralio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Online button: opens a web search for the typed number. With no digits typed it does nothing.
 */
final class OnlineClickListener implements View.OnClickListener {
	final QueryActivity activity;

	OnlineClickListener(QueryActivity qa) {
		activity = qa;
	}

	@Override
	public final void onClick(View v) {
		if (activity.digits.length() > 0) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.baidu.com/s?wd=" + activity.digits)));
		}
	}

}
