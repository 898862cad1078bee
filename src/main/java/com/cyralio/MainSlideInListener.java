/*
 * Handles the slide that opens settings. On start it shows the touch layer and sets busy; on end
 * it fixes the layout at its final offset and clears busy.
 */
package com.cyralio;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class MainSlideInListener implements Animation.AnimationListener {
	final MainActivity activity;
	
	MainSlideInListener(MainActivity ma) {
		activity = ma;
	}
	
	public final void onAnimationEnd(Animation anim) {
		activity.mainLayout.setAnimation(null);
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)activity.mainLayout.getLayoutParams();
		// This is 200 dp in pixels; a density of 2.0 gives 400.
		fl.leftMargin = (int)(200.0F * activity.density);
		activity.mainLayout.setLayoutParams(fl);
		activity.busy = false;
	}
	
	public final void onAnimationRepeat(Animation anim) {
	}

	public final void onAnimationStart(Animation anim) {
		activity.touchView.setVisibility(View.VISIBLE);
		activity.busy = true;
	}

}
