/*
 * Hosts the plane shooter and keeps its score, gold, life and settings. onCreate loads the high
 * score and the sound and vibrate flags from default SharedPreferences, binds the top bar and the
 * menu views, and sends all their clicks to one PlaneClickListener. setMenuState switches between
 * play (0) and the menu (any other value), starting or stopping sound and the PlaneBgView redraw
 * loop. The menu shows a start, paused or game-over screen depending on startPending and gameOver.
 * The view reports hits through addHit and gold through gold and refreshGoldText.
 */
package com.app.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralio.AppReceivers;


import moshi.lrzy.cdki.R;

public class PlaneActivity extends Activity {

    /**
     * Static, so the toggles are shared by every instance. onCreate loads them, defaulting to on,
     * and saveSettings writes them.
     */
    static boolean soundOn;
    /**
     * Reset to 0 each time the menu opens, together with the exit label.
     */
    int exitTaps;
    ShootSoundPlayer effects;
    TextView menuButton;
    TextView planeScoreView;
    TextView goldView;
    TextView resumeButton;
    TextView restartButton;
    TextView exitButton;
    TextView ringButton;
    TextView vibrateButton;
    TextView scoreView;
    /**
     * Best round, read from the gamescore3 preference. It is replaced only when a round beats it.
     */
    int highScore;
    int roundHits;// 本轮所得分数
    /**
     * Starts at 20 and grows as PlaneBgView collects gold.
     */
    int gold=20;
    int life=60;// 剩余生命
    PlaneBgView gameView;
    boolean restarting;
    TextView clearButton;
    PlaneClickListener clickListener;
    boolean gameOver;// 是否游戏已经结束
    boolean startPending;// 游戏开始的标志
    static boolean vibrateOn;
    SharedPreferences prefs;
    RelativeLayout menuView;
    RelativeLayout topBar;

    /**
     * The labels follow the static flags and are refreshed each time the menu opens.
     */
    final void updateSoundButtons() {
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

    /**
     * 0 starts or resumes play. Any other value opens the menu and pauses the view.
     */
    final void setMenuState(int i) {
        if (i == 0) {
            effects.play();
            topBar.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.GONE);
            // restarting is passed as clearAll, so the sprite pools are reset only when it is
            // true. Otherwise play continues where it stopped.
            gameView.setRunning(true, restarting);
            menuView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.dial_hide));
        } else {
            effects.stop();
            // These labels are restored first because the game-over and start screens below
            // rewrite them.
            exitTaps = 0;
            exitButton.setText("退出游戏");
            restartButton.setText("重新开始");
            scoreView.setVisibility(View.GONE);
            resumeButton.setVisibility(View.VISIBLE);
            updateSoundButtons();

            //游戏结束的界面显示
            if (gameOver) {
                // gameOver is consumed here, so the summary appears only once. life goes back to
                // 60 for the next round.
                gameOver = false;
                life = 60;
                resumeButton.setVisibility(View.GONE);// 游戏结束后就隐藏“继续游戏”，只显示“重新开始”

                //计算游戏结束后的得分，并把最大值持久化到文件中
                String str = "游戏结束！";
                // The test is strictly greater, so a tie keeps the old record. With highScore 12
                // and roundHits 12, the menu shows 最高纪录：12只.
                if (roundHits > highScore) {
                    highScore = roundHits;
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("gamescore3", highScore);
                    // commit writes synchronously before the menu is shown.
                    edit.commit();
                    str += "新纪录产生！\n";
                } else {
                    str += "最高纪录：" + highScore + "只，\n";
                }
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setText(str + "本局打爆" + roundHits + "只！");
                roundHits = 0;
            }

            //首次进入的主菜单界面
            if (startPending) {
                // This check runs after the game-over block. If both flags were set, the start
                // text replaces the score text.
                startPending = false;
                resumeButton.setVisibility(View.GONE);
                restartButton.setText("开始游戏");
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setText("60滴血挑战看你能打几只？");
            }

            topBar.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
            // Stops redraws without clearing sprites, so a resume continues from this point.
            gameView.setRunning(false, false);
            menuView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.dial_show));
        }
    }

    /**
     * Also writes highScore, so every settings save stores the record as well.
     */
    final void saveSettings() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("ringOpen", soundOn);
        edit.putBoolean("vibrateOpen", vibrateOn);
        edit.putInt("gamescore3", highScore);
        edit.commit();
    }

    /**
     * PlaneBgView calls this for each enemy destroyed by a bullet or by freezeAll.
     */
    final void addHit() {
        roundHits++;
    }

    final void refreshGoldText() {
        goldView.setText("金币" + gold);
    }

    final void refreshLifeText() {
        planeScoreView.setText("生命" + life);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.game_plane);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        highScore = prefs.getInt("gamescore3", 0);
        soundOn = prefs.getBoolean("ringOpen", true);
        vibrateOn = prefs.getBoolean("vibrateOpen", true);
        gameView = (PlaneBgView) findViewById(R.id.myView);
        // Hands this activity to the view, which calls back into it for hits and gold.
        gameView.init(this);

        clearButton = (TextView) findViewById(R.id.btn_clear);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        menuButton = (TextView) topBar.findViewById(R.id.btn_menu);
        planeScoreView = (TextView) topBar.findViewById(R.id.plane_view);
        goldView = (TextView) topBar.findViewById(R.id.gold_view);


        menuView = (RelativeLayout) findViewById(R.id.menu_view);
        resumeButton = (TextView) menuView.findViewById(R.id.btn_resume);
        restartButton = (TextView) menuView.findViewById(R.id.btn_restart);
        exitButton = (TextView) menuView.findViewById(R.id.btn_exit);
        scoreView = (TextView) menuView.findViewById(R.id.score_view);
        ringButton = (TextView) menuView.findViewById(R.id.btn_ring);
        vibrateButton = (TextView) menuView.findViewById(R.id.btn_vibrate);

        clickListener = new PlaneClickListener(this);
        clearButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        // The menu panel itself also routes its clicks to the same listener.
        menuView.setOnClickListener(clickListener);
        resumeButton.setOnClickListener(clickListener);
        restartButton.setOnClickListener(clickListener);
        exitButton.setOnClickListener(clickListener);
        ringButton.setOnClickListener(clickListener);
        vibrateButton.setOnClickListener(clickListener);

        // With startPending set, the onResume that follows onCreate shows the start screen.
        startPending = true;
        effects = new ShootSoundPlayer(this);

    }


    @Override
    protected void onDestroy() {
        // Recycles every bitmap the view loaded in init and empties its frame lists.
        if (gameView.bgBitmap != null) {
            gameView.bgBitmap.recycle();
            gameView.bgBitmap = null;
        }
        for (Bitmap frame : gameView.userFrames) {
            frame.recycle();
        }
        gameView.userFrames.clear();

        for (Bitmap cloud : gameView.cloudBitmaps) {
            cloud.recycle();
        }
        gameView.cloudBitmaps.clear();

        for (Bitmap frame : gameView.goldFrames) {
            frame.recycle();
        }
        gameView.goldFrames.clear();

        for (Bitmap frame : gameView.effectFrames) {
            frame.recycle();
        }
        gameView.effectFrames.clear();

        for (Bitmap frame : gameView.enemyFrames) {
            frame.recycle();
        }
        gameView.enemyFrames.clear();

        // Stops redraws and marks every pooled sprite idle.
        gameView.setRunning(false, true);
        AppReceivers.scheduleAlarm(getApplicationContext());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses drawing and sound without clearing sprites.
        gameView.setRunning(false, false);
        effects.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground opens the menu, so play resumes only after a tap.
        setMenuState(1);
    }

}
