/*
 * Edits the incoming-call flash settings. onCreate reads six values from the default
 * SharedPreferences, expands the flashPoint string into the 24-slot flashPattern, and shows the
 * values in six rows that share one click listener. saveSettings writes the values back through
 * the editor opened in onCreate.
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

public class SetFlashActivity extends Activity{
	
	/**
	 * One label per hour of the day; index i covers hour i to i+1, matching flashPattern[i].
	 */
	static final String[] timeRangeNames = new String[]{"00~01","01~02","02~03","03~04","04~05","05~06",
		  	 												"06~07","07~08","08~09","09~10","10~11","11~12",
		  	 												"12~13","13~14","14~15","15~16","16~17","17~18",
		  	 												"18~19","19~20","20~21","21~22","22~23","23~00"};
	/**
	 * flashMode and flashTime each index a four-entry array, so each must stay in 0..3 or its
	 * update method throws.
	 */
	static final String[] flashModeNames = new String[]{"闪...闪","闪闪...闪闪","闪闪闪...闪闪闪","一直亮"};
	static final String[] flashTimeNames = new String[]{"接听为止","1次","2次","3次"};
	
	SharedPreferences prefs;
	/**
	 * Opened once in onCreate and reused by every saveSettings call; it can keep collecting
	 * changes after each commit.
	 */
	SharedPreferences.Editor prefsEditor;
	
	boolean incomeFlash;
	int flashMode;
	int flashTime;
	/**
	 * One character per hour, where "1" turns that hour on. saveSettings stores this string and
	 * not flashPattern, so a pattern edit is saved only once this string is rebuilt from it.
	 */
	String flashPoint;
	boolean powerSave;
	boolean shakeClose;
	
	
	ImageView incomeFlashView;
	TextView flashModeText;
	TextView flashTimeText;
	TextView flashPointText;
	ImageView powerSaveView;
	ImageView shakeCloseView;
	
	boolean[] flashPattern = new boolean[24];//Flash point pattern
	
	FlashSettingsClickListener settingsClickListener = new FlashSettingsClickListener(this);
	
	final void saveSettings(){
		prefsEditor.putBoolean("incomeFlash", incomeFlash);
		prefsEditor.putInt("flashMode", flashMode);
		prefsEditor.putInt("flashTime", flashTime);
		prefsEditor.putString("flashPoint", flashPoint);
		prefsEditor.putBoolean("powerSave", powerSave);
		prefsEditor.putBoolean("shakeClose", shakeClose);		
		prefsEditor.commit();
	}
	
    final void updateIncomeFlashView(){  
    	if(incomeFlash) 
    		incomeFlashView.setBackgroundResource(R.drawable.checkbox_checked);
    	else
    		incomeFlashView.setBackgroundResource(R.drawable.checkbox_uncheck);
    }	
	
	final void updateFlashModeText(){
    	flashModeText.setText(flashModeNames[flashMode]);
	}
	
	final void updateFlashTimeText(){
    	flashTimeText.setText(flashTimeNames[flashTime]);
	}
	
    final void updatePowerSaveView(){  
    	if(powerSave) 
    		powerSaveView.setBackgroundResource(R.drawable.checkbox_checked);
    	else
    		powerSaveView.setBackgroundResource(R.drawable.checkbox_uncheck);
    }
    
    final void updateShakeCloseView(){  
    	if(shakeClose) 
    		shakeCloseView.setBackgroundResource(R.drawable.checkbox_checked);
    	else
    		shakeCloseView.setBackgroundResource(R.drawable.checkbox_uncheck);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_flash);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		incomeFlash = prefs.getBoolean("incomeFlash", true);
		flashMode = prefs.getInt("flashMode", 0);
		flashTime = prefs.getInt("flashTime", 0);
		// The default of 24 ones turns flashing on for every hour.
		flashPoint = prefs.getString("flashPoint", "111111111111111111111111");
		powerSave = prefs.getBoolean("powerSave", true);
		shakeClose = prefs.getBoolean("shakeClose", true);
		
		// Any character other than "1" counts as off. Example: "10" followed by 22 ones turns hour
		// 1 off and all other hours on.
		int len = flashPoint.length();
		for (int i=0; i<len; ++i) {
			String p = flashPoint.substring(i, i+1);
			if (p.equals("1")) 
				flashPattern[i] = true;
			else 
				flashPattern[i] = false;
		}
		
		MainActivity.applyTopColor(this);
		
		TextView t = (TextView)findViewById(R.id.top_text);
		t.setText(R.string.set_title3);		
		
		ImageView btn_back = (ImageView)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new FlashFinishListener(this));		
		
        LinearLayout item1 = (LinearLayout)findViewById(R.id.set_item1);
        LinearLayout item2 = (LinearLayout)findViewById(R.id.set_item2);
        LinearLayout item3 = (LinearLayout)findViewById(R.id.set_item3);
        LinearLayout item4 = (LinearLayout)findViewById(R.id.set_item4);
        LinearLayout item5 = (LinearLayout)findViewById(R.id.set_item5);
        LinearLayout item6 = (LinearLayout)findViewById(R.id.set_item6);
        
        item1.setOnClickListener(settingsClickListener);
        item2.setOnClickListener(settingsClickListener);
        item3.setOnClickListener(settingsClickListener);
        item4.setOnClickListener(settingsClickListener);
        item5.setOnClickListener(settingsClickListener);
        item6.setOnClickListener(settingsClickListener);   
        
        // Rows 1, 5 and 6 hold ImageView checkboxes and rows 2 to 4 hold TextViews, all under the
        // same child id.
        incomeFlashView = (ImageView)item1.findViewById(R.id.set_content);
        flashModeText = (TextView)item2.findViewById(R.id.set_content);
        flashTimeText = (TextView)item3.findViewById(R.id.set_content);
        flashPointText= (TextView)item4.findViewById(R.id.set_content);
        powerSaveView = (ImageView)item5.findViewById(R.id.set_content);
        shakeCloseView= (ImageView)item6.findViewById(R.id.set_content);
        
        updateIncomeFlashView();
        updateFlashModeText();
        updateFlashTimeText();
        updatePowerSaveView();
        updateShakeCloseView();
	}

}
