/*
 * Call screen built from view_win with the same three button groups and choice rules as
 * ViewIphone. Incoming calls with unlockMode 0 get the slider, other incoming calls get plain
 * buttons, and non-incoming calls get hide, hang-up and hands-free. Here the slider buttons are
 * LinearLayouts whose size is computed in pixels. The clock is split across a minute view and a
 * second view. Taps go to ViewWinClickListener and slider touches to the two slide listeners.
 * startDragAnimation binds the slider views, computes sizes and resets both sliders before any
 * move call.
 */
package com.cyralio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import moshi.lrzy.cdki.R;

public class ViewWin extends ViewCall {
	
	boolean handsFree;

	TextView slideText;
	TextView slideYesText;
	TextView slideNoText;
	LinearLayout slideYesBtn;
	LinearLayout slideNoBtn;
	
	/**
	 * buttonWidth is a third of the screen width after 24 dp; sliderWidth is the width left after
	 * 12 dp and one button.
	 */
	int buttonWidth;
	int sliderWidth;
	/**
	 * Holds the screen height less 25 dp, not the full height.
	 */
	int screenHeight;
	int screenWidth;
	
	float density;

	boolean yesTouched;
	boolean noTouched;
	float slideOffset;
	
	/**
	 * Created by field initializers, which run before the constructor body attaches them.
	 */
	ViewWinClickListener clickHandler = new ViewWinClickListener(this);
	
	boolean colonVisible = true;
	
	ViewWinRightSlideListener yesTouchListener = new ViewWinRightSlideListener(this);
	ViewWinLeftSlideListener noTouchListener = new ViewWinLeftSlideListener(this);

	TextView contactName;
	TextView contactLocation;
	TextView callTimeMinute;
	TextView callTimeSecond;
	LinearLayout yesNoLayout;
	LinearLayout hideNoLayout;
	RelativeLayout sliderYesNoLayout;
	LinearLayout yesLayout;
	LinearLayout noLayout;
	LinearLayout hideLayout;
	LinearLayout breakLayout;
	LinearLayout hfLayout;
	
	/**
	 * Inflates nothing, so all child view fields stay null.
	 */
	public ViewWin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ViewWin(Context context, boolean isIncomingCall, int unlockMode) {
		
		super(context);

		// Attaches view_win's children to this view so the lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.view_win, this);
		
		contactName = (TextView) findViewById(R.id.call_contact_name);
		contactLocation = (TextView) findViewById(R.id.call_contact_location);
		callTimeMinute = (TextView) findViewById(R.id.call_time_minute);
		callTimeSecond = (TextView) findViewById(R.id.call_time_second);
		
		yesNoLayout = (LinearLayout) findViewById(R.id.yes_no_layout);
		hideNoLayout = (LinearLayout) findViewById(R.id.hide_no_layout);
		sliderYesNoLayout = (RelativeLayout) findViewById(R.id.slider_yes_no_layout);
		
		yesLayout = (LinearLayout) yesNoLayout.findViewById(R.id.yes_layout);
		noLayout = (LinearLayout) yesNoLayout.findViewById(R.id.no_layout);
		
		hideLayout = (LinearLayout) hideNoLayout.findViewById(R.id.hide_layout);
		breakLayout = (LinearLayout) hideNoLayout.findViewById(R.id.break_layout);
		hfLayout = (LinearLayout) hideNoLayout.findViewById(R.id.hf_layout);
		
		yesLayout.setOnClickListener(clickHandler);
		noLayout.setOnClickListener(clickHandler);
		
		hideLayout.setOnClickListener(clickHandler);
		breakLayout.setOnClickListener(clickHandler);
		hfLayout.setOnClickListener(clickHandler);
		
		// Choosing the group: incoming with unlockMode 0 keeps only the slider, incoming otherwise
		// keeps only yes/no, and non-incoming keeps only hide/hang-up.
		if (isIncomingCall) {
			if (unlockMode == 0) {
				hideNoLayout.setVisibility(LinearLayout.GONE);
				yesNoLayout.setVisibility(LinearLayout.GONE);
				// The only path that binds slider views and sets sizes; on the other paths they
				// stay null and zero.
				startDragAnimation();
			} else {
				hideNoLayout.setVisibility(LinearLayout.GONE);
				sliderYesNoLayout.setVisibility(LinearLayout.GONE);
			}
		} else {
			sliderYesNoLayout.setVisibility(LinearLayout.GONE);
			yesNoLayout.setVisibility(LinearLayout.GONE);
		}
		
	}
	
	@Override
	final void showHideButtons() {
		sliderYesNoLayout.setVisibility(LinearLayout.GONE);
		yesNoLayout.setVisibility(LinearLayout.GONE);
		hideNoLayout.setVisibility(LinearLayout.VISIBLE);
	}
	
	final void moveYesSlider(int leftMargin) {
		// Fresh params replace whatever the layout gave slideYesBtn, leaving only buttonWidth, a
		// height of 68 dp and the left margin.
		RelativeLayout.LayoutParams yesSliderParams = new RelativeLayout.LayoutParams(buttonWidth,
				(int) (density * 68.0f));
		yesSliderParams.leftMargin = leftMargin;
		slideYesBtn.setLayoutParams(yesSliderParams);
		if (leftMargin == 0) {
			// INVISIBLE keeps the texts' space in the row so nothing shifts, while the button
			// hidden during a drag uses GONE.
			slideYesText.setVisibility(LinearLayout.INVISIBLE);
			slideNoText.setVisibility(LinearLayout.INVISIBLE);
			slideNoBtn.setVisibility(LinearLayout.VISIBLE);
			slideText.setVisibility(LinearLayout.VISIBLE);
		} else {
			slideYesText.setVisibility(LinearLayout.VISIBLE);
			slideNoText.setVisibility(LinearLayout.INVISIBLE);
			slideText.setVisibility(LinearLayout.INVISIBLE);
			slideNoBtn.setVisibility(LinearLayout.GONE);
		}
	}
	
	@Override
	final void setCallerInfo(String name, String location) {
		String shownName;
		// Names under three characters are wrapped: "Al" becomes "~Al~", an empty name becomes
		// "~~", and "Bob" stays as is.
		if (name.length() < 3) {
			shownName = "~" + name + "~";	
		} else {
			shownName = name;
		}
		contactName.setText(shownName);
		contactLocation.setText(location);
	}
	
	@Override
	final void updateTime() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		String time = hour + ":";
		if (minute < 10) {
			time += 0;
		}
		time += minute;
		callTimeMinute.setText(time);
		// Example at 14:03:07: the minute view shows "14:03" and the second view alternates
		// between ":07" and "07" on successive calls.
		time = "";
		// blink the separator on every tick
		if (colonVisible) {
			time += ":";
		} else {
			time += "";
		}
		if (second < 10) {
			time += 0;
		}
		time += second;
		callTimeSecond.setText(time);
		colonVisible = !colonVisible;
	}

	/**
	 * Unlike moveYesSlider, this reuses the existing params and adds a 6 dp gap: with distance 0
	 * and density 3 the right margin is 18 pixels.
	 */
	final void moveNoSlider(int distance) {
		RelativeLayout.LayoutParams noSliderParams = 
				(RelativeLayout.LayoutParams) slideNoBtn.getLayoutParams();
		noSliderParams.width = buttonWidth;
		noSliderParams.height = (int) (density * 68.0f);
		noSliderParams.rightMargin = distance + (int)(density * 6.0f);
		slideNoBtn.setLayoutParams(noSliderParams);
		if (distance == 0) {
			slideYesText.setVisibility(LinearLayout.INVISIBLE);
			slideNoText.setVisibility(LinearLayout.INVISIBLE);
			slideYesBtn.setVisibility(LinearLayout.VISIBLE);
			slideText.setVisibility(LinearLayout.VISIBLE);
		} else {
			slideNoText.setVisibility(LinearLayout.VISIBLE);
			slideYesText.setVisibility(LinearLayout.INVISIBLE);
			slideText.setVisibility(LinearLayout.INVISIBLE);
			slideYesBtn.setVisibility(LinearLayout.GONE);
		}
	}
	
	@Override
	final void startDragAnimation() {
		// slideText marks binding as done, so later calls only recompute sizes and reset.
		if (slideText == null) {
			slideText = (TextView) sliderYesNoLayout.findViewById(R.id.slide_text);
			slideYesText = (TextView) sliderYesNoLayout.findViewById(R.id.slide_yes_text);
			slideNoText = (TextView) sliderYesNoLayout.findViewById(R.id.slide_no_text);
			
			slideYesBtn = (LinearLayout) sliderYesNoLayout.findViewById(R.id.slide_yes_btn);
			slideNoBtn = (LinearLayout) sliderYesNoLayout.findViewById(R.id.slide_no_btn);
			
			slideYesBtn.setOnTouchListener(yesTouchListener);
			slideNoBtn.setOnTouchListener(noTouchListener);
		}
		density = getResources().getDisplayMetrics().density;
		screenHeight = getResources().getDisplayMetrics().heightPixels - (int)(25.0f * density);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Example with width 1080 and density 3: buttonWidth is (1080 - 72) / 3 = 336, and
		// sliderWidth is 1080 - 36 - 336 = 708.
		buttonWidth = (int) ((screenWidth - density * 24.0f) / 3.0f);
		sliderWidth = (int) (screenWidth - density * 12.0f - buttonWidth);
		
		yesTouched = false;
		noTouched = false;
		// Both sliders go back to rest, showing both buttons and the hint.
		moveYesSlider(0);
		moveNoSlider(0);
	}

}
