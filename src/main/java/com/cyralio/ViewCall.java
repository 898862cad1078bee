/*
 * Abstract call-panel layout; subclasses fill in the caller text, the clock, the slider reset and
 * the hide-button switch, and they share a PanelController callback field.
 */
package com.cyralio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ViewCall extends LinearLayout{

    PanelController callback;

	abstract void showHideButtons() ;
	
	abstract void setCallerInfo(String caller, String location);
	
	abstract void updateTime();
	
	abstract void startDragAnimation();

	public ViewCall(Context context) {
		super(context);
		
	}
	
	public ViewCall(Context context, AttributeSet attrs) {
		super(context,attrs);
		
	}
	
}
