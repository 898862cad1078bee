/*
 * Call screen that inflates view_iphone and shows one of three button groups. Incoming calls with
 * unlockMode 0 get a drag slider, and other incoming calls get plain answer and decline buttons.
 * Non-incoming calls, or any call after showHideButtons, get hide, hang-up and hands-free buttons.
 * Taps go to ViewIphoneClickListener and slider touches go to the two slide listeners.
 * startDragAnimation binds the slider views, computes the drag geometry and resets both sliders.
 * updateTime writes the wall-clock time with a separator that blinks on alternate calls.
 */
package com.cyralio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import moshi.lrzy.cdki.R;

public class ViewIphone extends ViewCall {

	boolean handsFree;

	TextView slideText;
	TextView slideYesText;
	TextView slideNoText;
	Button slideYesBtn;
	Button slideNoBtn;
	
	/**
	 * Horizontal pixels a slider may travel, computed in startDragAnimation from screen width
	 * minus 163 dp.
	 */
	int dragRange;
	/**
	 * Screen height in pixels less 25 dp.
	 */
	int dragLimitY;
	int screenWidth;
	float density;

	/**
	 * Both flags are cleared by startDragAnimation; slideOffset is not written in this class.
	 */
	boolean yesTouched;
	boolean noTouched;
	float slideOffset;
	
	/**
	 * Field initializers run before the constructor body, so these listeners exist when the
	 * constructor attaches them.
	 */
	ViewIphoneClickListener clickHandler = new ViewIphoneClickListener(this);
	
	boolean colonVisible = true;
	
	ViewIphoneRightSlideListener yesTouchListener = new ViewIphoneRightSlideListener(this);
	ViewIphoneLeftSlideListener noTouchListener = new ViewIphoneLeftSlideListener(this);

	TextView contactName;
	TextView contactLocation;
	TextView callTimeView;
	LinearLayout yesNoLayout;
	LinearLayout hideNoLayout;
	LinearLayout sliderYesNoLayout;
	LinearLayout yesLayout;
	LinearLayout noLayout;
	LinearLayout hideLayout;
	LinearLayout breakLayout;
	LinearLayout hfLayout;
	
	/**
	 * This constructor inflates nothing, so every child view field stays null.
	 */
	public ViewIphone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ViewIphone(Context context, boolean isIncomingCall, int unlockMode) {	
		super(context);
		
		// Passing this as root attaches the layout's children here, which lets the findViewById
		// calls below find them.
		LayoutInflater.from(context).inflate(R.layout.view_iphone, this);
		
		contactName = (TextView) findViewById(R.id.call_contact_name);
		contactLocation = (TextView) findViewById(R.id.call_contact_location);
		callTimeView = (TextView) findViewById(R.id.call_time_view);
		
		yesNoLayout = (LinearLayout) findViewById(R.id.yes_no_layout);
		hideNoLayout = (LinearLayout) findViewById(R.id.hide_no_layout);
		sliderYesNoLayout = (LinearLayout) findViewById(R.id.slider_yes_no_layout);
		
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
				// Only this path binds the slider views; on the other paths the slider fields stay
				// null.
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
	
	/**
	 * Moves the answer slider right by leftMargin pixels. At 0 the decline button and hint show
	 * again. Any other value shows the answer text and hides the hint, the decline button and its
	 * text.
	 */
	final void moveYesSlider(int leftMargin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slideYesBtn.getLayoutParams();
		params.leftMargin = leftMargin;
		slideYesBtn.setLayoutParams(params);
		if (leftMargin == 0) {
			slideNoBtn.setVisibility(LinearLayout.VISIBLE);
			slideText.setVisibility(LinearLayout.VISIBLE);
		} else {
			slideYesText.setVisibility(LinearLayout.VISIBLE);
			slideText.setVisibility(LinearLayout.GONE);
			slideNoBtn.setVisibility(LinearLayout.GONE);
			slideNoText.setVisibility(LinearLayout.GONE);
		}
	}
	
	@Override
	final void setCallerInfo(String name, String location) {
		String shownName;
		// Names under three characters are wrapped: "Al" becomes "~Al~", an empty name becomes
		// "~~", and "Bob" is unchanged.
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
		String time = hour + " : ";
		if (minute < 10) {
			time += 0;
		}
		time += minute;
		// blink the separator on every tick
		if (colonVisible) {
			time += " : ";
		} else {
			time += "   ";
		}
		if (second < 10) {
			time += 0;
		}
		time += second;
		callTimeView.setText(time);
		colonVisible = !colonVisible;
	}

	/**
	 * Mirror of moveYesSlider: the decline slider moves left by distance pixels through its right
	 * margin.
	 */
	final void moveNoSlider(int distance) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slideNoBtn.getLayoutParams();
		params.rightMargin = distance;
		slideNoBtn.setLayoutParams(params);
		if (distance == 0) {
			slideYesBtn.setVisibility(LinearLayout.VISIBLE);
			slideText.setVisibility(LinearLayout.VISIBLE);
		} else {
			slideNoText.setVisibility(LinearLayout.VISIBLE);
			slideText.setVisibility(LinearLayout.GONE);
			slideYesBtn.setVisibility(LinearLayout.GONE);
			slideYesText.setVisibility(LinearLayout.GONE);
		}
	}
	
	@Override
	final void startDragAnimation() {
		// slideText doubles as the bound-once marker, so later calls skip the lookups and only
		// recompute geometry and reset the sliders.
		if (slideText == null) {
			slideText = (TextView) sliderYesNoLayout.findViewById(R.id.slide_text);
			slideYesText = (TextView) sliderYesNoLayout.findViewById(R.id.slide_yes_text);
			slideNoText = (TextView) sliderYesNoLayout.findViewById(R.id.slide_no_text);
			
			slideYesBtn = (Button) sliderYesNoLayout.findViewById(R.id.slide_yes_btn);
			slideNoBtn = (Button) sliderYesNoLayout.findViewById(R.id.slide_no_btn);
			
			slideYesBtn.setOnTouchListener(yesTouchListener);
			slideNoBtn.setOnTouchListener(noTouchListener);
		}
		density = getResources().getDisplayMetrics().density;
		dragLimitY = getResources().getDisplayMetrics().heightPixels - (int)(25.0f * density);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Example with width 1080 and density 3: 1080 - 144 - 210 - 135 gives a dragRange of 591
		// pixels.
		dragRange = (int) (screenWidth - density * 48.0f - density * 70.0f - density * 45.0f);
		
		yesTouched = false;
		noTouched = false;
		// Both margins go back to 0, which restores the idle look with both buttons and the hint
		// visible.
		moveYesSlider(0);
		moveNoSlider(0);
	}

	
}
