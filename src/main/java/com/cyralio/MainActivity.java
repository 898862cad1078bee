/*
 * Shows the home screen: time, date, battery level through BatteryReceiver2, six item buttons and
 * a settings panel revealed by sliding mainLayout sideways. onResume registers the battery
 * receiver, draws the time and date and schedules tickRunnable for the next minute boundary;
 * onPause undoes both. The menu and back keys flip settingsOpen and call animateSettings. The top
 * FloatImage scrolls only while settings are closed. Button and header sizes are computed in
 * onCreate from screen pixels and density.
 */
package com.cyralio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

import moshi.lrzy.cdki.R;

public class MainActivity extends Activity {
	/**
	 * Static so applyTopColor can colour any activity's top_layout with the colour chosen here.
	 */
	static int colorIndex;
	SharedPreferences prefs;
	Handler handler = new Handler();
	Runnable tickRunnable = new RefreshTask(this);
	private BroadcastReceiver batteryReceiver = new BatteryReceiver2(this);
	RelativeLayout mainLayout;
	TextView touchView;
	TextView timeView;
	TextView powerView;
	TextView dateView;
	float density;
	int screenHeight;
	int screenWidth;
	FloatImage topImage;
	boolean settingsOpen;
	boolean busy;	
	MainClickListener clickListener = new MainClickListener(this);
	
	// 顶部颜色
	static final int[] topColors = { 0xff34c4c4, 0xffff6699, 0xff63a5e1, 0xfff3a800, 0xff82c31f, 0xffff5533, 0xffff6600 };
	
	static void applyTopColor(Activity activity) {
		LinearLayout topLayout = (LinearLayout)activity.findViewById(R.id.top_layout);
		topLayout.setBackgroundColor(topColors[colorIndex]);
	}
	
	/**
	 * Minutes are zero-padded and hours are not: 9:05 shows "9:05".
	 */
	final void updateTime() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String data = hour + ":";
		if(minute < 10)
			data += "0";
		data += minute;
		timeView.setText(data);
	}

	final void updateDate() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		int week_item = calendar.get(Calendar.DAY_OF_WEEK);
		// MONTH is zero-based and DAY_OF_WEEK runs from 1 for Sunday, hence the +1 and -1: a
		// Thursday, March 5 shows "3月5日 星期四".
		dateView.setText((month + 1) + "月" + day + "日 " + week[week_item - 1]);
	}
	
	final void animateSettings() {
		TranslateAnimation anim;
		if(settingsOpen) {
			// settingsOpen already holds the new state here: opening shifts the layout right by
			// 200 dp (600 px at density 3) over 200 ms, and the listeners finish the move when the
			// animation ends.
			anim = new TranslateAnimation(0, 200 * density, 0, 0);
			anim.setDuration(200);
			anim.setAnimationListener(new MainSlideInListener(this));
			mainLayout.startAnimation(anim);
		} else {
			anim = new TranslateAnimation(0, -200 * density, 0, 0);
			anim.setDuration(200);
			anim.setAnimationListener(new MainSlideOutListener(this));
			mainLayout.startAnimation(anim);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every event except an idle key-down is consumed here
		boolean result = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN && !busy) {
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_MENU:
				// Scrolling stops when settings open; onResume restarts it only while they are
				// closed.
				settingsOpen = !settingsOpen;
				if(settingsOpen)
					topImage.setScrolling(false);
				animateSettings();
				break;
			case KeyEvent.KEYCODE_BACK:
				if(settingsOpen) {
					settingsOpen = false;
					animateSettings();
				} else {
					finish();
				}
				break;
			default:
			}
			result = false;
		}
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		density = getResources().getDisplayMetrics().density;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		touchView = (TextView)mainLayout.findViewById(R.id.main_touch_layout);
		ImageView settingButton = (ImageView)mainLayout.findViewById(R.id.set_btn);
		LinearLayout btn1 = (LinearLayout)mainLayout.findViewById(R.id.main_item1);
		LinearLayout btn2 = (LinearLayout)mainLayout.findViewById(R.id.main_item2);
		LinearLayout btn3 = (LinearLayout)mainLayout.findViewById(R.id.main_item3);
		LinearLayout btn4 = (LinearLayout)mainLayout.findViewById(R.id.main_item4);
		LinearLayout btn5 = (LinearLayout)mainLayout.findViewById(R.id.main_item5);
		LinearLayout btn6 = (LinearLayout)mainLayout.findViewById(R.id.main_item6);
		timeView = (TextView)mainLayout.findViewById(R.id.main_time);
		powerView = (TextView)mainLayout.findViewById(R.id.main_power);
		dateView = (TextView)mainLayout.findViewById(R.id.main_date);
		LinearLayout setBtn1 = (LinearLayout)findViewById(R.id.set_item1);
		LinearLayout setBtn2 = (LinearLayout)findViewById(R.id.set_item2);
		LinearLayout setBtn3 = (LinearLayout)findViewById(R.id.set_item3);
		LinearLayout setBtn4 = (LinearLayout)findViewById(R.id.set_item4);
		LinearLayout setBtn5 = (LinearLayout)findViewById(R.id.set_item5);
		LinearLayout setBtn6 = (LinearLayout)findViewById(R.id.set_item6);
		LinearLayout setBtn7 = (LinearLayout)findViewById(R.id.set_item7);
		LinearLayout imageBlurButton = (LinearLayout)findViewById(R.id.set_image_blur);
		imageBlurButton.setOnClickListener(clickListener);
		mainLayout.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		btn1.setOnClickListener(clickListener);
		btn2.setOnClickListener(clickListener);
		btn3.setOnClickListener(clickListener);
		btn4.setOnClickListener(clickListener);
		btn5.setOnClickListener(clickListener);
		btn6.setOnClickListener(clickListener);
		touchView.setOnClickListener(clickListener);
		setBtn1.setOnClickListener(clickListener);
		setBtn2.setOnClickListener(clickListener);
		setBtn3.setOnClickListener(clickListener);
		setBtn4.setOnClickListener(clickListener);
		setBtn5.setOnClickListener(clickListener);
		setBtn6.setOnClickListener(clickListener);
		setBtn7.setOnClickListener(clickListener);
		touchView.setVisibility(View.GONE);
		// Fixed to the screen width in pixels, height MATCH_PARENT, so the sliding layout keeps
		// its size when moved.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.leftMargin = 0;
		mainLayout.setLayoutParams(lp);
		PhoneLocator.bindActivity(this);
		// 动态计算按钮
		int width = (int)((screenWidth * 1.0f - 40 * density) / 3.0f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		btn1.setLayoutParams(params);
		btn2.setLayoutParams(params);
		btn3.setLayoutParams(params);
		btn4.setLayoutParams(params);
		btn5.setLayoutParams(params);
		btn6.setLayoutParams(params);
		// Height left for the header after two button rows and 113 dp: 1920 - (640 + 219 + 120) =
		// 941 px, with 100 dp as the floor.
		float topViewHeight = screenHeight - (width * 2 + 73 * density + 40 * density);
		if(topViewHeight < 100 * density)
			topViewHeight = 100 * density;
		topImage = (FloatImage)findViewById(R.id.main_top_image);
		topImage.setup(screenWidth, (int)topViewHeight);
		RelativeLayout floatView = (RelativeLayout)findViewById(R.id.float_view);
		floatView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int)topViewHeight));
		Random random = new Random();
		// A random header colour is chosen on each creation and stored in the shared static.
		colorIndex = random.nextInt(topColors.length);
		applyTopColor(this);
	}
	
	@Override
	protected void onDestroy() {
		topImage.recycleBitmaps();
		AppReceivers.scheduleAlarm(getApplicationContext());
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(tickRunnable);
		unregisterReceiver(batteryReceiver);
		topImage.setScrolling(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        updateTime();
        updateDate();
        Calendar calendar = Calendar.getInstance();
        int sec = calendar.get(Calendar.SECOND);
        // Waits until the next minute starts: at second 42 the first tick comes 18000 ms later.
        handler.postDelayed(tickRunnable, (60 - sec) * 1000);
        if(!settingsOpen)
        	topImage.setScrolling(true);
	}
}
