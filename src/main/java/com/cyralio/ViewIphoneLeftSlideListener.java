/*
 * Moves the no slider by the finger's distance from the right screen edge. That distance is
 * reduced by 24 times density and by 70 times density less slideOffset, the touch-down x inside
 * the view. Touch-down puts the slider at 1, and a release before latching returns it to 0.
 */
package com.cyralio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Slider dragged right to left. Reaching dragRange calls hangUp once, then noTouched latches.
 */
final class ViewIphoneLeftSlideListener implements View.OnTouchListener {
	final ViewIphone iphoneView;

	ViewIphoneLeftSlideListener(ViewIphone viewIphone) {
		iphoneView = viewIphone;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int offset;
		float rawX = event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			iphoneView.slideOffset = event.getX();
			iphoneView.moveNoSlider(1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!iphoneView.noTouched) {
				// Example with density 2, screenWidth 720, slideOffset 40 and rawX 500: 720 - 500
				// - 48 - (140 - 40) = 72; zero or less becomes 1, and anything above dragRange is
				// cut to it.
				offset = (int) (iphoneView.screenWidth - rawX - 24 * iphoneView.density - (70 * iphoneView.density - iphoneView.slideOffset));

				if (offset <= 0) {
					offset = 1;
				} else {
					if (offset > iphoneView.dragRange) {
						offset = iphoneView.dragRange;
					}
				}

				iphoneView.moveNoSlider(offset);
				if (offset == iphoneView.dragRange) {
					iphoneView.noTouched = true;
					if (iphoneView.callback != null) {
						iphoneView.callback.hangUp();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!iphoneView.noTouched){
				iphoneView.moveNoSlider(0);	
			}
			break;
		default:
			break;
		}
		return true;
	}
}
