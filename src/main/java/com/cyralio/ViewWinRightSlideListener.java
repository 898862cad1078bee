/*
 * Moves the yes slider by the finger's screen x less 6 times density and less slideOffset, the
 * touch-down x inside the view. Touch-down puts the slider at 1, and a release before latching
 * returns it to 0.
 */
package com.cyralio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Slider dragged left to right. Reaching sliderWidth calls answer once, then yesTouched latches.
 */
final class ViewWinRightSlideListener implements View.OnTouchListener {
	final ViewWin winView;

	ViewWinRightSlideListener(ViewWin viewWin) {
		winView = viewWin;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int offset;
		float rawX = event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			winView.slideOffset = event.getX();
			winView.moveYesSlider(1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (winView.yesTouched) {
				break;
			}

			// Example with density 1.5, slideOffset 20 and rawX 150: 150 - 9 - 20 = 121; zero or
			// less becomes 1, and anything past sliderWidth is cut to it.
			offset = ((int) (rawX - 6*winView.density - winView.slideOffset));

			if (offset <= 0) {
				offset = 1;
			} else {
				if (offset > winView.sliderWidth) {
					offset = winView.sliderWidth;
				}
			}

			winView.moveYesSlider(offset);
			if (offset == winView.sliderWidth) {
				winView.yesTouched = true;
				if (winView.callback != null) {
					winView.callback.answer();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (winView.yesTouched) {
				break;
			}
			winView.moveYesSlider(0);
			break;
		default:
			break;
		}
		return true;
	}
}
