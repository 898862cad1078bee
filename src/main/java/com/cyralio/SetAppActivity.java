/*
 * Loads the call-screen settings from the default SharedPreferences in onCreate, shows each value
 * in its row, and writes all seven back in one commit through saveSettings. Every row sends its
 * clicks to one shared listener object built with this activity. Each update method redraws one
 * row from its field, so a changed field shows only after that method runs. A grid starts hidden
 * and offers four built-in heads plus one custom head whose bitmap is read from a file under
 * BitmapCache.imageDir. onActivityResult swaps in a newly picked custom bitmap, and onDestroy
 * recycles every bitmap.
 */
package com.cyralio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import moshi.lrzy.cdki.R;

public class SetAppActivity extends Activity{
	
	/**
	 * Indexed by callStyle, so callStyle must stay in 0..3 or updateCallStyleText throws
	 * ArrayIndexOutOfBoundsException; answerMode likewise has only 0 and 1, and animIndex 0..5.
	 */
	final static String[] callStyleNames = {"质感", "个性" ,"时尚" ,"随机"};
	final static String[] answerModeNames = {"滑动", "按钮"};
	final static String[] animNames = {"爱心" ,"荧光" ,"泡泡", "星星", "光晕", "随机"};	
	static final String[] headOptions = new String[]{"自定义", "设为默认头像"};
	
    LinearLayout.LayoutParams  itemLayoutParams;
    SharedPreferences prefs;
	
    boolean showOpen;
    int callStyle;
    int answerMode;
    boolean yesHide;
    boolean animOpen;
    int animIndex;
    int headIndex;
	
    LinearLayout headItemLayout;
    ImageView showOpenView;
    TextView  callStyleText;
    TextView  answerModeText;
    ImageView yesHideView;
    ImageView animOpenView;
    TextView  animText;
    
    
    HeadAdapter headAdapter;
    MyGridView headGrid;
    /**
     * Head choice waiting for a picked image; onActivityResult copies it into headIndex only after
     * the image file is found.
     */
    int pendingHeadIndex;
    
    float screenDensity;
    int screenWidth;
    int previewHeight;
    
    SetAppClickListener settingsClickListener = new SetAppClickListener(this);
    /**
     * Shared by both decodes in this class, so the startup custom head and a newly picked one use
     * the same sample size.
     */
    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        
    /**
     * commit writes synchronously; the keys must match the ones read in onCreate or saved values
     * are never read back.
     */
    final void saveSettings(){
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("showOpen", showOpen);
    	editor.putInt("callStyle", callStyle);
    	editor.putInt("answerMode", answerMode);
    	editor.putBoolean("yesHide", yesHide);
    	
    	editor.putBoolean("animOpen", animOpen);
    	editor.putInt("animIndex", animIndex);
    	
    	editor.putInt("headIndex", headIndex);
    	
    	editor.commit();
    }
    
    final  void showToast(String str){
    	Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }    
    
    final void updateShowOpenView(){  
    	if(showOpen) 
    		showOpenView.setBackgroundResource(R.drawable.checkbox_checked);
    	else
    		showOpenView.setBackgroundResource(R.drawable.checkbox_uncheck);
    }
    
    final void updateCallStyleText(){
    	callStyleText.setText(callStyleNames[callStyle]);
    }
    
    final void updateAnswerModeText(){
    	answerModeText.setText(answerModeNames[answerMode]);
    }
    
    final void updateYesHideView(){  
    	if(yesHide) 
    		yesHideView.setBackgroundResource(R.drawable.checkbox_checked);
    	else
    		yesHideView.setBackgroundResource(R.drawable.checkbox_uncheck);
    }    
        
    final void updateAnimOpenView(){
    	if(animOpen)
    		animOpenView.setBackgroundResource(R.drawable.checkbox_checked);
    	else
    		animOpenView.setBackgroundResource(R.drawable.checkbox_uncheck);
    }
    
    final void updateAnimText(){
    	animText.setText(animNames[animIndex]);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick does nothing, and an OK result with any request code other than 1 only
		// shows a toast.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				try {
					// The picked image is looked for under the fixed name temp; renaming it to
					// DEFAULT_HEAD makes it the file onCreate reads on later starts.
					File img = new File(BitmapCache.imageDir+"temp");
					if(img.exists()){
						File devFile = new File(BitmapCache.imageDir+"DEFAULT_HEAD");
						img.renameTo(devFile);
						
						// The custom head is the last adapter item (index 4 after onCreate adds
						// four built-ins); its old bitmap is recycled to free its pixels before
						// the new decode replaces it.
						Bitmap imgBmp = headAdapter.getItem(headAdapter.getCount()-1).image;
						if (imgBmp!=null) {
							imgBmp.recycle();
						}
						Bitmap tmpBmp = BitmapFactory.decodeFile(devFile.getPath(),bitmapOptions);
						headAdapter.getItem(headAdapter.getCount()-1).image = tmpBmp;
						// The choice is saved only on this path, so a pick whose file never
						// appeared leaves the stored headIndex unchanged.
						headIndex = pendingHeadIndex;
						saveSettings();
						showToast("设置成功");
						// Redraws the grid so it shows the new bitmap in place of the recycled
						// one.
						headAdapter.notifyDataSetChanged();
					}				
					else				
						showToast("设置失败");
				} catch (Exception e) {
				}				
			} else {
				showToast("设置无效");
			}
		}
	}    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_app);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		showOpen = prefs.getBoolean("showOpen", true);
		callStyle = prefs.getInt("callStyle", 0);
		answerMode = prefs.getInt("answerMode", 0);
		yesHide = prefs.getBoolean("yesHide", false);
		
		animOpen = prefs.getBoolean("animOpen", true);
		animIndex = prefs.getInt("animIndex", 0);
		headIndex = prefs.getInt("headIndex", 0);//内置一
		
		MainActivity.applyTopColor(this);
		
		TextView t = (TextView) findViewById(R.id.top_text);
		t.setText(R.string.set_title2);		
		
		ImageView btn_back = (ImageView)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new FinishClickListener(this));				
		
        LinearLayout item1 = (LinearLayout)findViewById(R.id.set_item1);
        LinearLayout item2 = (LinearLayout)findViewById(R.id.set_item2);
        LinearLayout item3 = (LinearLayout)findViewById(R.id.set_item3);
        LinearLayout item4 = (LinearLayout)findViewById(R.id.set_item4);
        LinearLayout item5 = (LinearLayout)findViewById(R.id.set_item5);
        LinearLayout item6 = (LinearLayout)findViewById(R.id.set_item6);
        LinearLayout item7 = (LinearLayout)findViewById(R.id.set_item7);
        LinearLayout item9 = (LinearLayout)findViewById(R.id.set_item9);
        
        item1.setOnClickListener(settingsClickListener);
        item2.setOnClickListener(settingsClickListener);
        item3.setOnClickListener(settingsClickListener);
        item4.setOnClickListener(settingsClickListener);
        item5.setOnClickListener(settingsClickListener);
        item6.setOnClickListener(settingsClickListener);
        item7.setOnClickListener(settingsClickListener);
        item9.setOnClickListener(settingsClickListener);
        
        headItemLayout = item7;        
        
        // Every row has a child with the same id set_content; searching inside each row picks that
        // row's own view, an ImageView for checkbox rows and a TextView for choice rows.
        showOpenView = (ImageView)item1.findViewById(R.id.set_content);
        callStyleText = (TextView)item2.findViewById(R.id.set_content);
        answerModeText = (TextView)item3.findViewById(R.id.set_content);
        yesHideView = (ImageView)item4.findViewById(R.id.set_content);
        
        animOpenView = (ImageView)item5.findViewById(R.id.set_content);
        animText = (TextView)item6.findViewById(R.id.set_content);               
       
		updateShowOpenView(); 
		updateCallStyleText();
		updateAnswerModeText();		
		updateYesHideView();		
		
		updateAnimOpenView();
		updateAnimText(); 
		
        headGrid = (MyGridView)findViewById(R.id.list_view);
        headAdapter = new HeadAdapter(this, this);
        headGrid.setAdapter(headAdapter);
        headGrid.setOnItemClickListener(new HeadItemClickListener(this));
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        screenDensity = density;
        screenWidth   = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int barHeight = (int) (25*density);//status bar height is 25dp
       
        previewHeight = screenHeight-barHeight;//height of preview window 
        // Three items per row: the width left after 16dp on each side and 6 pixels of gaps, split
        // three ways, with height keeping the preview's aspect ratio. Example: 720x1280 at density
        // 2 gives barHeight 50, previewHeight 1230, itemWidth (720-64-6)/3 = 216 and itemHeight
        // 216/720*1230 = 369.
        int itemWidth = (int) ((screenWidth-16*2*density-3*2) / 3.0f);        
        int itemHeight = (int) (itemWidth * 1.0f / screenWidth * previewHeight);
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight); 
        
        bitmapOptions.inTargetDensity = new TypedValue().density;
        // Decodes at a quarter of the width and height, so a head bitmap holds one sixteenth of
        // the full pixel count.
        bitmapOptions.inSampleSize = 4;
        
        // The built-ins go in first, so positions 0..3 are built-ins and position 4 is the custom
        // head.
        for (int i = 1; i <= 4; ++i) {	
        	HeadItem item = new HeadItem(this);
        	item.title = "内置" + i;
        	headAdapter.add(item);
        }
        
        HeadItem item = new HeadItem(this);
        item.title = "自定义";
        // Uses the saved custom image when that file exists, otherwise a bundled default picture.
        File imgFile = new File(BitmapCache.imageDir+"DEFAULT_HEAD");
        if (imgFile.exists()) {
        	item.image = BitmapFactory.decodeFile(imgFile.getPath(),bitmapOptions);
		}
        else {
        	item.image = BitmapCache.decodeResource("/res/drawable-xhdpi/default_head.jpg", null);
		}
        headAdapter.add(item);    	
        headGrid.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Recycles and nulls every head bitmap before clearing the adapter, so no item keeps a
		// reference to freed pixels.
		int count = headAdapter.getCount();
		for(int i=0;i<count;++i){
			HeadItem hi = headAdapter.getItem(i);
			if (hi.image!=null) {
				hi.image.recycle();
				hi.image = null;				
			}
		}
		headAdapter.clear();
		super.onDestroy();
	}

}
