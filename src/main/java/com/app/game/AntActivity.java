/*
 * Runs a 60-second tapping round over an AntBgView and keeps its best score and sound and
 * vibration switches in default SharedPreferences. onCreate loads those values, hands itself to
 * the view and routes every button and the menu panel to one MenuClickListener. The view then
 * raises hitCount and updates countView on each scoring tap. setGameState switches between play,
 * where the top bar shows, tickTask is posted and the view animates, and the menu, where the timer
 * and view stop and a result or start prompt appears. onResume, onPause and onDestroy tie this to
 * the activity lifecycle.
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

public class AntActivity extends Activity {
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
	
	AntBgView bgView;
	DieSoundPlayer hitEffect;
	MenuClickListener clickHandler;
	/**
	 * Cleared to 0 each time the menu opens.
	 */
	int exitTaps;
	/**
	 * Set in onCreate so that the first menu, opened from onResume, offers 开始游戏 with no resume
	 * button; setGameState clears it after one use.
	 */
	boolean newGame;
	boolean restarting;
	
	/**
	 * Loaded from key gamescore1 and raised only when a finished round's hitCount is larger.
	 */
	int bestScore;
	/**
	 * Raised by AntBgView for each sprite a tap hides; set back to 0 once the time-up result has
	 * been shown.
	 */
	int hitCount;
	/**
	 * 0 marks a finished round, both in setGameState and in onResume.
	 */
	int timeLeft=60;
	
	SharedPreferences prefs;
	/**
	 * tickTask runs on timerHandler, and stopTimer removes it, so no tick stays pending while the
	 * menu is up or the activity is paused.
	 */
	Handler timerHandler = new Handler();
	Runnable tickTask = new CountdownTask(this);
	
	/** 关闭倒数计时 */
	private void stopTimer() {
		timerHandler.removeCallbacks(tickTask);
	}
	
	/** 音效和震动开关按钮文字 */
	final void updateToggleTexts() {
		// Labels follow the static flags, so call this after either flag changes if the menu text
		// is to match.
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
			// The first tick comes one second after play starts, not at once.
			timerHandler.postDelayed(tickTask, 1000);
			topBar.setVisibility(View.VISIBLE);
			menuView.setVisibility(View.GONE);
			// The sprites are reset only when restarting is true; otherwise the ants carry on from
			// where they were.
			bgView.setRunning(true, restarting);
			menuView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dial_hide));
		}
		else { // 菜单页状态
			// Each menu opening restores the default labels and resume button before the cases
			// below adjust them.
			exitTaps = 0;
			exitButton.setText("退出游戏");
			restartButton.setText("重新开始");
			scoreView.setVisibility(View.GONE);
			resumeButton.setVisibility(View.VISIBLE);
			updateToggleTexts();
			// A finished round hides resume and builds the result. For example, hitCount 12
			// against bestScore 8 stores 12 and shows the new-record line, while hitCount 5 shows
			// the best of 8.
			if (timeLeft == 0) {
				resumeButton.setVisibility(View.GONE);
				str = "时间到！";
				if (hitCount > bestScore) {
					bestScore = hitCount;
					Editor edit = prefs.edit();
					edit.putInt("gamescore1", bestScore);
					// commit writes synchronously, so the record is stored before the result is
					// shown.
					edit.commit();
					str += "新纪录产生！\n";
				}
				else {
					str += "最高纪录：" + bestScore + "只，\n";
				}
				scoreView.setVisibility(View.VISIBLE);
				scoreView.setText(str + "本局捏爆" + hitCount + "只！");
				// Cleared after display so that the next round counts from zero.
				hitCount = 0;
			}
			// Checked after the time-up case, so on the first menu this prompt is what scoreView
			// shows.
			if (newGame) {
				newGame = false;
				resumeButton.setVisibility(View.GONE);
				restartButton.setText("开始游戏");
				scoreView.setVisibility(View.VISIBLE);
				scoreView.setText("60秒挑战看你能捏几只？");
			}
			topBar.setVisibility(View.GONE);
			menuView.setVisibility(View.VISIBLE);
			// The countdown and the animation both stop while the menu is up, so time does not run
			// out behind it.
			stopTimer();
			bgView.setRunning(false, false);
			menuView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dial_show));
		}
	}
	
	/**
	 * Stores both switches and the best score in one synchronous commit. MouseActivity reads and
	 * writes the same switch keys.
	 */
	final void saveSettings() {
		Editor edit = prefs.edit();
		edit.putBoolean("ringOpen", soundOn);
		edit.putBoolean("vibrateOpen", vibrateOn);
		edit.putInt("gamescore1", bestScore);
		edit.commit();
	}
	
	final void updateTimeView() {
		// At 5 seconds or less the time turns red. For example, timeLeft 5 shows 5秒 in red and 6
		// shows it in white.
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
        setContentView(R.layout.game_ant);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing stored yet, the best score is 0 and both switches are on.
        bestScore = prefs.getInt("gamescore1", 0);
        soundOn = prefs.getBoolean("ringOpen", true);
        vibrateOn = prefs.getBoolean("vibrateOpen", true);
        
        // 准备游戏的各个视图
        bgView = (AntBgView) findViewById(R.id.myView);
        // attach loads the bitmaps and sprites; until it runs, onDraw only clears the canvas.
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
        clickHandler = new MenuClickListener(this);
        menuButton.setOnClickListener(clickHandler);
        menuView.setOnClickListener(clickHandler);
        resumeButton.setOnClickListener(clickHandler);
        restartButton.setOnClickListener(clickHandler);
        exitButton.setOnClickListener(clickHandler);
        ringButton.setOnClickListener(clickHandler);
        vibrateButton.setOnClickListener(clickHandler);
        
        newGame = true;
        hitEffect = new DieSoundPlayer(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Every resume opens the menu, so coming back from the background pauses the game.
    	// A round that timed out already shows its result on the menu, which stays as it is.
    	if (timeLeft > 0)
    		setGameState(1);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Stops without resetting, so the sprites keep their positions for a later resume.
    	bgView.setRunning(false, false);
    	stopTimer(); 
    }
    
    @Override
    protected void onDestroy() {
    	// Resets the sprites and stops frame callbacks before their bitmaps are recycled.
    	bgView.setRunning(false, true);
    	// 释放位图资源
    	if (bgView.background != null) {
    		bgView.background.recycle();
    		for (Bitmap frame : bgView.antFrames) {
    			frame.recycle();
    		}
    		bgView.antFrames.clear();
    	}
    	// The application context outlives this activity, which is being destroyed.
    	AppReceivers.scheduleAlarm(this.getApplicationContext());
    	super.onDestroy();
    }

    /**
     * Static, so every instance of this class shares one pair of switches, reloaded from prefs in
     * each onCreate.
     */
    static boolean soundOn; // 是否开启音效
	static boolean vibrateOn; // 是否开启震动
}
