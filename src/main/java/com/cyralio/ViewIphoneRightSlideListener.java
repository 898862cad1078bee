/*
 * Moves the yes slider by the finger's screen x less 24 times density and less slideOffset, the
 * touch-down x inside the view. Touch-down puts the slider at 1, and a release before latching
 * returns it to 0.
 */
package com.cyralio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Slider dragged left to right. Reaching dragRange calls answer once, then yesTouched latches.
 */
final class ViewIphoneRightSlideListener implements View.OnTouchListener {
	final ViewIphone iphoneView;

	ViewIphoneRightSlideListener(ViewIphone viewIphone) {
		iphoneView = viewIphone;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int offset;
		float rawX = event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			iphoneView.slideOffset = event.getX();
			iphoneView.moveYesSlider(1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (iphoneView.yesTouched) {
				break;
			}

			// Example with density 2, slideOffset 30 and rawX 300: 300 - 48 - 30 = 222, cut to a
			// dragRange of 200, which answers.
			offset = ((int) (rawX - 24*iphoneView.density - iphoneView.slideOffset));

			if (offset <= 0) {
				offset = 1;
			} else {
				if (offset > iphoneView.dragRange) {
					offset = iphoneView.dragRange;
				}
			}

			iphoneView.moveYesSlider(offset);
			if (offset == iphoneView.dragRange) {
				iphoneView.yesTouched = true;
				if (iphoneView.callback != null) {
					iphoneView.callback.answer();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (iphoneView.yesTouched) {
				break;
			}
			iphoneView.moveYesSlider(0);
			break;
		default:
			break;
		}
		return true;
	}
}
