/*
 * Shows one stored flag, autoOpenFlash (default true), in the second of three rows. All three rows
 * send clicks to one shared listener built with this activity, and the back button uses its own
 * finish listener.
 */
package com.cyralio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import moshi.lrzy.cdki.R;

public class SetLightActivity extends Activity {
	
	SharedPreferences prefs;
	/**
	 * Opened once in onCreate; this class itself never writes through it.
	 */
	SharedPreferences.Editor prefsEditor;
		
	boolean autoOpenFlash;
	
	ImageView autoOpenView;
	
	SetLightActivityClickListener settingsClickListener = new SetLightActivityClickListener(this);
	
    /**
     * The flag shows only as the checkbox drawable, so this must run again after autoOpenFlash
     * changes.
     */
    final void updateAutoOpenView(){  
    	if(autoOpenFlash) 
    		autoOpenView.setBackgroundResource(R.drawable.checkbox_checked);
    	else
    		autoOpenView.setBackgroundResource(R.drawable.checkbox_uncheck);
    }
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_light);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		autoOpenFlash = prefs.getBoolean("autoOpenFlash", true);
		
		MainActivity.applyTopColor(this);
		
		TextView t = (TextView)findViewById(R.id.top_text);
		t.setText(R.string.set_title4);	
		
		ImageView btn_back = (ImageView)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new LightFinishListener(this));				
		
        LinearLayout item1 = (LinearLayout)findViewById(R.id.set_item1);
        LinearLayout item2 = (LinearLayout)findViewById(R.id.set_item2);
        LinearLayout item3 = (LinearLayout)findViewById(R.id.set_item3);
        
        item1.setOnClickListener(settingsClickListener);
        item2.setOnClickListener(settingsClickListener);
        item3.setOnClickListener(settingsClickListener);
        
        // Only row 2 carries a state view; rows 1 and 3 just receive clicks.
        autoOpenView = (ImageView)item2.findViewById(R.id.set_content);
        
        updateAutoOpenView();
		
	}
	
	
	

}
