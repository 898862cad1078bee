/*
 * Runs a 60-second tapping round over a MouseBgView, keeping its own best score under gamescore2
 * and sharing the sound and vibration keys with the ant game. onCreate reads prefs, passes itself
 * to the view and routes every button and the menu panel to one MouseClickListener. The view adds
 * to hitCount for each scoring tap. setGameState moves between play, where the timer is posted and
 * the view animates, and the menu, where both stop and a result or start prompt is shown. The
 * lifecycle methods pause to the menu and release bitmaps on destroy.
 */
package com.app.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralio.AppReceivers;


import moshi.lrzy.cdki.R;

public class MouseActivity extends Activity {
	RelativeLayout topBar;
	TextView menuButton;
	TextView timeView;
	TextView countView;
	
	RelativeLayout menuView;
	TextView resumeButton;
	TextView restartButton;
	TextView exitButton;
	TextView ringButton;
	TextView vibrateButton;
	TextView scoreView;
	
	MouseBgView bgView;
	HitSoundPlayer hitEffect;
	MouseClickListener clickHandler;
	/**
	 * Cleared to 0 each time the menu opens.
	 */
	int exitTaps;
	/**
	 * True from onCreate until the first menu has shown the start prompt.
	 */
	boolean newGame;
	boolean restarting;
	
	/**
	 * Loaded from gamescore2 and replaced only by a larger finished-round hitCount.
	 */
	int bestScore;
	/**
	 * Raised by MouseBgView for each hole a tap scores on; cleared after the time-up result is
	 * shown.
	 */
	int hitCount;
	/**
	 * Reaching 0 marks the round as over for setGameState and onResume.
	 */
	int timeLeft=60;
	
	SharedPreferences prefs;
	Handler timerHandler = new Handler();
	/**
	 * Posted one second after play starts and removed whenever the menu opens or the activity
	 * pauses.
	 */
	Runnable tickTask = new MouseTimerTask(this);
	
	/** 关闭倒数计时 */
	private void stopTimer() {
		timerHandler.removeCallbacks(tickTask);
	}
	
	/** 音效和震动开关按钮文字 */
	final void updateToggleTexts() {
		if (soundOn) {
			ringButton.setText("音效开启");
		} else {
			ringButton.setText("音效关闭");
		}
		if (vibrateOn) {
			vibrateButton.setText("震动开启");
		} else {
			vibrateButton.setText("震动关闭");
		}
	}
	
	/** 设置游戏状态：0=游戏中，其他=菜单页 */
	final void setGameState(int state) {
		String str;
		if (state == 0) { // 游戏状态
			updateTimeView();
			// The first tick is one second away, so the display shows the full current time before
			// it changes.
			timerHandler.postDelayed(tickTask, 1000);
			topBar.setVisibility(View.VISIBLE);
			menuView.setVisibility(View.GONE);
			// The holes are reset only when restarting is true.
			bgView.setRunning(true, restarting);
			menuView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dial_hide));
		}
		else { // 菜单页状态
			// Restores the default labels and the resume button before the finished-round and
			// new-game cases change them.
			exitTaps = 0;
			exitButton.setText("退出游戏");
			restartButton.setText("重新开始");
			scoreView.setVisibility(View.GONE);
			resumeButton.setVisibility(View.VISIBLE);
			updateToggleTexts();
			// For example, hitCount 15 against bestScore 10 saves 15 and reports a new record,
			// while hitCount 7 reports the best of 10.
			if (timeLeft == 0) {
				resumeButton.setVisibility(View.GONE);
				str = "时间到！";
				if (hitCount > bestScore) {
					bestScore = hitCount;
					Editor edit = prefs.edit();
					edit.putInt("gamescore2", bestScore);
					edit.commit();
					str += "新纪录产生！\n";
				}
				else {
					str += "最高纪录：" + bestScore + "只，\n";
				}
				scoreView.setVisibility(View.VISIBLE);
				scoreView.setText(str + "本局打爆" + hitCount + "只！");
				// Reset only after it has been shown in the result text.
				hitCount = 0;
			}
			// Runs after the time-up case, so the opening prompt takes over scoreView on the first
			// menu.
			if (newGame) {
				newGame = false;
				resumeButton.setVisibility(View.GONE);
				restartButton.setText("开始游戏");
				scoreView.setVisibility(View.VISIBLE);
				scoreView.setText("60秒挑战看你能打几只？");
			}
			topBar.setVisibility(View.GONE);
			menuView.setVisibility(View.VISIBLE);
			// The timer and the animation stop together, so the menu freezes the round.
			stopTimer();
			bgView.setRunning(false, false);
			menuView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dial_show));
		}
	}
	
	/**
	 * One synchronous commit stores the shared switch keys and this game's gamescore2.
	 */
	final void saveSettings() {
		Editor edit = prefs.edit();
		edit.putBoolean("ringOpen", soundOn);
		edit.putBoolean("vibrateOpen", vibrateOn);
		edit.putInt("gamescore2", bestScore);
		edit.commit();
	}
	
	final void updateTimeView() {
		// The time turns red at 5 seconds or less; for example, 5 gives red 5秒 and 6 stays white.
		if (timeLeft <= 5) {
			timeView.setTextColor(Color.RED);
		} else {
			timeView.setTextColor(Color.WHITE);
		}
		timeView.setText(timeLeft+"秒");
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_mouse);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults apply when nothing is stored yet: best 0 and both switches on.
        bestScore = prefs.getInt("gamescore2", 0);
        soundOn = prefs.getBoolean("ringOpen", true);
        vibrateOn = prefs.getBoolean("vibrateOpen", true);
        
        // 准备游戏的各个视图
        bgView = (MouseBgView) findViewById(R.id.myView);
        // Must run before drawing or touches matter, since it builds the frames and the nine hole
        // sprites.
        bgView.attach(this);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        menuButton = (TextView) topBar.findViewById(R.id.btn_menu);
        timeView = (TextView) topBar.findViewById(R.id.time_view);
        countView = (TextView) topBar.findViewById(R.id.count_view);
        menuView = (RelativeLayout) findViewById(R.id.menu_view);
        resumeButton = (TextView) menuView.findViewById(R.id.btn_resume);
        restartButton = (TextView) menuView.findViewById(R.id.btn_restart);
        exitButton = (TextView) menuView.findViewById(R.id.btn_exit);
        scoreView = (TextView) menuView.findViewById(R.id.score_view);
        ringButton = (TextView) menuView.findViewById(R.id.btn_ring);
        vibrateButton = (TextView) menuView.findViewById(R.id.btn_vibrate);
        
        // 设置按钮事件
        clickHandler = new MouseClickListener(this);
        menuButton.setOnClickListener(clickHandler);
        menuView.setOnClickListener(clickHandler);
        resumeButton.setOnClickListener(clickHandler);
        restartButton.setOnClickListener(clickHandler);
        exitButton.setOnClickListener(clickHandler);
        ringButton.setOnClickListener(clickHandler);
        vibrateButton.setOnClickListener(clickHandler);
        
        newGame = true;
        hitEffect = new HitSoundPlayer(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The game always returns to the menu, so leaving the app works as a pause.
    	// A round that timed out already shows its result on the menu, which stays as it is.
    	if (timeLeft > 0)
    		setGameState(1);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// No reset here, so the holes keep their state across a pause.
    	bgView.setRunning(false, false);
    	stopTimer(); 
    }
    
    @Override
    protected void onDestroy() {
    	// 释放位图资源
    	if (bgView.background != null) {
    		bgView.background.recycle();
    		// Set to null after recycling so that onDraw clears the canvas instead of drawing a
    		// recycled bitmap.
    		bgView.background = null;
    	}
    	// Frames are recycled whether or not a background was loaded.
    	for (Bitmap frame : bgView.mouseFrames) {
    		frame.recycle();
    	}
    	bgView.mouseFrames.clear();
    	// The reset runs after the frames are cleared, on the same sprites that were given
    	// mouseFrames.
    	bgView.setRunning(false, true);
    	// Uses the application context, which outlives the destroyed activity.
    	AppReceivers.scheduleAlarm(this.getApplicationContext());
    	super.onDestroy();
    }

    /**
     * Static, so every instance of this class shares one pair of switches, reloaded in onCreate.
     */
    static boolean soundOn; // 是否开启音效
	static boolean vibrateOn; // 是否开启震动
}
