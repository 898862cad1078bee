/*
 * Shows a note screen whose top image area takes the full display width and half of the height
 * left after a 25 dp strip. The FloatImage is set up with that same size, scrolls only while the
 * activity is resumed, and releases its bitmaps when the activity is destroyed.
 */
package com.cyralio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import moshi.lrzy.cdki.R;

public class NoteActivity extends Activity {
	FloatImage floatImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		
		ImageView backView = (ImageView) findViewById(R.id.btn_back);
		backView.setOnClickListener(new NoteCloseListener(this));
		
		float density = getResources().getDisplayMetrics().density;
		int dw = getResources().getDisplayMetrics().widthPixels;
		// Example: density 2.0 and a 1920 px height give (1920 - 50) / 2 = 935 px.
		int dh = (int) ((getResources().getDisplayMetrics().heightPixels - 25.0f * density) / 2.0f);
		
		floatImage = (FloatImage) this.findViewById(R.id.main_top_image);
		floatImage.setup(dw, dh);
		
		RelativeLayout floatContainer = (RelativeLayout) this.findViewById(R.id.float_view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dw, dh);
		floatContainer.setLayoutParams(lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		floatImage.recycleBitmaps();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		floatImage.setScrolling(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		floatImage.setScrolling(true);
	}
}
