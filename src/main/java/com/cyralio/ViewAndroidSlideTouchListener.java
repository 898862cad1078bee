/*
 * Turns a horizontal drag into a call action. The move is measured from the touch-down x and
 * clamped to plus or minus dragThreshold. It is shown through updateDragIcons, with 1 for right, 2
 * for left and 0 for centred, and through moveDragButton. Reaching the right end answers and the
 * left end hangs up; both set dragging, after which moves and releases are ignored. Every event is
 * reported as consumed.
 */
package com.cyralio;

import android.view.MotionEvent;
import android.view.View;

final class ViewAndroidSlideTouchListener implements View.OnTouchListener {
	final ViewAndroid androidView;

	ViewAndroidSlideTouchListener(ViewAndroid viewAndroid)
	{
		androidView = viewAndroid;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int offset = (int)event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stores the touch-down x. Later moves are measured from it.
			androidView.touchDownX = offset;
			androidView.dragButtonLine.setVisibility(View.GONE);
			androidView.dragButtonLine.clearAnimation();
			break;

		case MotionEvent.ACTION_UP:
			// A release short of either end snaps the button back to 0 and restarts the hint line
			// animation that was hidden on touch-down.
			if (!androidView.dragging) {
				// back to position 0
				androidView.updateDragIcons(0);
				androidView.moveDragButton(0);
				androidView.dragButtonLine.setVisibility(View.VISIBLE);
				androidView.dragButtonLine.startAnimation(androidView.slideAnimation);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!androidView.dragging) {
				// slide range -dragThreshold ~ dragThreshold
				offset = offset - androidView.touchDownX;
				if(offset > 0) {	// move right
					if(offset > androidView.dragThreshold) {
						offset = androidView.dragThreshold;
					}
					androidView.updateDragIcons(1);
				} else if(offset < 0) {	// move left
					if(offset < -androidView.dragThreshold) {
						offset = -androidView.dragThreshold;
					}
					androidView.updateDragIcons(2);
				} else {
					androidView.updateDragIcons(0);
				}
				
				// update slider position
				androidView.moveDragButton(offset);
				
				if(Math.abs(offset) == androidView.dragThreshold) {
					androidView.dragging = true;
					if(offset == androidView.dragThreshold) {
						if(androidView.callback != null) {
							androidView.callback.answer();
						}
					} else {
						if (androidView.callback != null) {
							androidView.callback.hangUp();
						}
					}
				}
			}
			break;
			
		default:
			break;
		}
		
		return true;
	}
}
