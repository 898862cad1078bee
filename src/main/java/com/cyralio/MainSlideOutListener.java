/*
 * Handles the slide that closes settings. On start it hides the touch layer and sets busy; on end
 * it resets the left margin to 0 and clears busy.
 */
package com.cyralio;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class MainSlideOutListener implements Animation.AnimationListener {
	final MainActivity activity;
	
	MainSlideOutListener(MainActivity ma) {
		activity = ma;
	}
	
	public final void onAnimationEnd(Animation anim) {
		activity.mainLayout.setAnimation(null);
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)activity.mainLayout.getLayoutParams();
		fl.leftMargin = 0;
		activity.mainLayout.setLayoutParams(fl);
		// This re-enables the button that MainClickListener disabled when the panel opened.
		activity.topImage.setEnabled(true);
		activity.busy = false;
	}
	
	public final void onAnimationRepeat(Animation anim) {
	}

	public final void onAnimationStart(Animation anim) {
		activity.touchView.setVisibility(View.GONE);
		activity.busy = true;
	}

}
