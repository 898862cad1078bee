/*
 * Moves the no slider by the finger's distance from the right screen edge. That distance is
 * reduced by 6 times density and by the part of buttonWidth right of the touch-down point kept in
 * slideOffset. Touch-down puts the slider at 1, and a release before latching returns it to 0.
 */
package com.cyralio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Slider dragged right to left. Reaching sliderWidth calls hangUp once, then noTouched latches.
 */
final class ViewWinLeftSlideListener implements View.OnTouchListener {
	final ViewWin winView;

	ViewWinLeftSlideListener(ViewWin viewWin) {
		winView = viewWin;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int offset;
		float rawX = event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			winView.slideOffset = event.getX();
			winView.moveNoSlider(1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!winView.noTouched) {
				// Example with screenWidth 480, density 1.5, buttonWidth 90, slideOffset 30 and
				// rawX 200: 480 - 200 - 9 - 60 = 211, cut to a sliderWidth of 180, which hangs up.
				offset = (int) (winView.screenWidth - rawX - 6 * winView.density - (winView.buttonWidth - winView.slideOffset));

				if (offset <= 0) {
					offset = 1;
				} else {
					if (offset > winView.sliderWidth) {
						offset = winView.sliderWidth;
					}
				}

				winView.moveNoSlider(offset);
				if (offset == winView.sliderWidth) {
					winView.noTouched = true;
					if (winView.callback != null) {
						winView.callback.hangUp();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!winView.noTouched){
				winView.moveNoSlider(0);	
			}
			break;
		default:
			break;
		}
		return true;
	}
}
