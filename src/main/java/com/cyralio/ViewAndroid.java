/*
 * Builds the in-call panel from one inflated layout with three control groups: a slider for
 * answering, a yes/no button row, and a hide/no row with hands-free and break buttons. The
 * constructor picks the visible group from the call direction and answer mode, and showHideButtons
 * later switches to the hide/no row. startDragAnimation looks up the slider views once, then on
 * each call recomputes sizes from the display density and re-centers the slider. Touches on the
 * slider go to a separate listener that holds this view.
 */
package com.cyralio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import moshi.lrzy.cdki.R;

public class ViewAndroid extends ViewCall{
	
	TextView contactName;
	TextView contactLocation;
	TextView callTime;
	
	LinearLayout yesNoLayout;//Yes and no buttons layout
	LinearLayout hideNoLayout;//Hide, no, handFree, and break button layout
	
	ImageView yesButton;
	ImageView noButton;
	ImageView hideButton;
	ImageView breakButton;
	ImageView handsFreeButton;
	ImageView dragButtonLine;
	
	//use to slide yes,no buttons
	LinearLayout dragYesBlock;
	LinearLayout dragNoBlock;
	ImageView dragYesIcon;
	ImageView dragNoIcon;
	
	RelativeLayout dragButton;
	
	RelativeLayout dragLayout;	
	RelativeLayout.LayoutParams dragButtonParams;
	
	Animation slideAnimation;
	boolean handsFree;	

	
	/**
	 * Pixel sizes set in startDragAnimation from dp values, so they are valid only after it has
	 * run.
	 */
	int dragThreshold;
	int screenWidth;
	int dragButtonWidth;
	int dragOffset;
	int dragInset;
	int touchDownX;
	
	float density;
	
	ViewAndroidClickListener buttonListener = new ViewAndroidClickListener(this);
	
	/**
	 * Only calls the superclass; inflation and view lookups happen only in the other constructor.
	 */
	public ViewAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * For an incoming call, answerMode 0 shows the slider and any other value shows the yes/no
	 * buttons. For an outgoing call, both are hidden and only the hide/no row stays visible.
	 */
	public ViewAndroid(Context context, boolean isIncomingCall, int answerMode) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.view_android, this);
		
		contactName = (TextView) findViewById(R.id.call_contact_name);
		contactLocation = (TextView)findViewById(R.id.call_contact_location);
		callTime = (TextView)findViewById(R.id.call_time_view);
		
		yesNoLayout = (LinearLayout) findViewById(R.id.yes_no_layout);
		hideNoLayout = (LinearLayout) findViewById(R.id.hide_no_layout);
		dragLayout = (RelativeLayout) findViewById(R.id.slider_yes_no_layout);
		
		yesButton = (ImageView) (yesNoLayout.findViewById(R.id.yes_btn));
		noButton = (ImageView) (yesNoLayout.findViewById(R.id.no_btn));
		hideButton = (ImageView) (hideNoLayout.findViewById(R.id.hide_btn));
		breakButton = (ImageView) (hideNoLayout.findViewById(R.id.break_btn));
		handsFreeButton = (ImageView) (hideNoLayout.findViewById(R.id.hf_btn));
		
		yesButton.setOnClickListener(buttonListener);
		noButton.setOnClickListener(buttonListener);
		hideButton.setOnClickListener(buttonListener);
		breakButton.setOnClickListener(buttonListener);
		handsFreeButton.setOnClickListener(buttonListener);		
		
		if (isIncomingCall) {
			if(answerMode == 0){
				//Display sliding buttons
				hideNoLayout.setVisibility(View.GONE);
				yesNoLayout.setVisibility(View.GONE);
				// The slider views are first looked up inside this call.
				startDragAnimation();
			}
			else {//按键模式
				//Display yes and no buttons
				hideNoLayout.setVisibility(View.GONE);
				dragLayout.setVisibility(View.GONE);
			}			
		}		
		else{
			dragLayout.setVisibility(View.GONE);
			yesNoLayout.setVisibility(View.GONE);
		}		
	}

    @Override
    final void showHideButtons(){
    	dragLayout.setVisibility(View.GONE);
		yesNoLayout.setVisibility(View.GONE);
		hideNoLayout.setVisibility(View.VISIBLE);
    }
    
    boolean colonVisible = true;
    
	/**
	 * Position 0 shows both icons, 1 hides the yes icon, and any other value hides the no icon.
	 */
	final void updateDragIcons(int position){
		if(position == 0){
			dragYesIcon.setVisibility(View.VISIBLE);
			dragNoIcon.setVisibility(View.VISIBLE);
		}
		else if (position == 1) {
			dragYesIcon.setVisibility(View.GONE);
			dragNoIcon.setVisibility(View.VISIBLE);
		}
		else {
			dragYesIcon.setVisibility(View.VISIBLE);
			dragNoIcon.setVisibility(View.GONE);
		}
	}
	
	@Override
	final void setCallerInfo(String caller, String location){
		// caller must be non-null; names shorter than three characters are framed, e.g. "10"
		// becomes "~10~".
		if(caller.length() < 3) 
			caller = "~" + caller + "~";
		contactName.setText(caller);
		contactLocation.setText(location);

	}
	
	@Override
	final void updateTime(){
		Calendar calendar = Calendar.getInstance(); 				
		int colonHour = calendar.get(Calendar.HOUR_OF_DAY);
		int colonMin = calendar.get(Calendar.MINUTE);
		int colonSec = calendar.get(Calendar.SECOND);
		
		// The hour is not zero-padded, but the minute and second are. The second separator
		// alternates between " : " and three spaces on each call, so regular calls make it blink.
		// Example: at 9:05:07 one call shows "9 : 05 : 07", and the next at 9:05:08 shows "9 : 05
		// 08".
		String callTimeStr = colonHour+" : ";
		if(colonMin < 10) 
			callTimeStr += 0;
		callTimeStr += colonMin;
		if(colonVisible)  
			callTimeStr += " : ";
		else
			callTimeStr += "   ";
		if(colonSec < 10)
			callTimeStr += 0;
		callTimeStr += colonSec;
		
		callTime.setText(callTimeStr);		
        colonVisible = !colonVisible;
	}
	
    final void moveDragButton(int offset){
    	//center the slider button horizontally, shifted by offset
    	dragButtonParams.leftMargin = (screenWidth - dragButtonWidth)/2 + offset; 
    	dragButton.setLayoutParams(dragButtonParams);    	
    }
    
    @Override
    final void startDragAnimation(){    	
    	// dragButton doubles as the sign that the slider views were already found, so later calls
    	// skip the lookups.
    	if (dragButton == null) {
    		//如果是第一次显示，则加载响应控件
    		this.slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drag_icon_show);
    		dragYesBlock = (LinearLayout)(dragLayout.findViewById(R.id.drag_yes_block));
    		dragNoBlock = (LinearLayout)(dragLayout.findViewById(R.id.drag_no_block));
    		dragYesIcon = (ImageView)(dragYesBlock.findViewById(R.id.drag_yes_icon));
    		dragNoIcon = (ImageView)(dragNoBlock.findViewById(R.id.drag_no_icon));
    		dragButton = (RelativeLayout)dragLayout.findViewById(R.id.drag_btn);
    		dragButton.setOnTouchListener(dragTouchListener);
    		dragButtonParams = (RelativeLayout.LayoutParams) dragButton.getLayoutParams(); 
    		dragButtonLine = (ImageView) dragButton.findViewById(R.id.drag_btn_line);
    	}
    	// Recomputed on every call, so each restart uses the current display metrics.
    	density = getResources().getDisplayMetrics().density;//触屏密度
    	screenWidth = getResources().getDisplayMetrics().widthPixels;
    	dragOffset = (int)(80 * density);
    	dragButtonWidth = (int)(70*density);
    	dragInset = (int)(50*density);
    	// At density 2: dragOffset 160, dragButtonWidth 140, dragInset 100 and dragThreshold 160 +
    	// 50 = 210 pixels.
    	dragThreshold = (int)(80 * density)+ dragInset/2;        	
    	dragging = false;
    	moveDragButton(0);
    	updateDragIcons(0);
    	// Clearing first makes the line animation start from its beginning even if it is still
    	// running.
    	dragButtonLine.clearAnimation();
    	dragButtonLine.startAnimation(slideAnimation);
    }
    

    boolean dragging;
    
	/**
	 * Field initializers run before the constructor body, so this listener and buttonListener
	 * already exist when the constructor registers them.
	 */
	ViewAndroidSlideTouchListener dragTouchListener = new ViewAndroidSlideTouchListener(this);
	
}
