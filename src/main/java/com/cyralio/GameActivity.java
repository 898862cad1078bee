/*
 * Menu screen for three bundled games; each game can be launched or pinned to the home screen as a
 * shortcut. onCreate wires the three start buttons and three send-to-desktop buttons to one shared
 * GameClickListener. onResume reloads the best scores gamescore1 to gamescore3 from default
 * preferences and shows each one as a record line.
 */
package com.cyralio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.app.game.AntActivity;
import com.app.game.MouseActivity;
import com.app.game.PlaneActivity;

import moshi.lrzy.cdki.R;

public class GameActivity extends Activity {
	/**
	 * gameNames and gameIcons are parallel arrays indexed by game number 0..2, matching the cases
	 * in addShortcut.
	 */
	static final String[] gameNames = { "捏蚂蚁", "打地鼠", "打飞机" };
	static final int[] gameIcons = { R.drawable.game_icon1, R.drawable.game_icon2, R.drawable.game_icon3 };
	int score1, score2, score3;
	SharedPreferences prefs;
	TextView score1View, score2View, score3View;
	TextView startGame1Button, startGame2Button, startGame3Button;
	TextView sendDesk1Button, sendDesk2Button, sendDesk3Button;
	GameClickListener clickListener;

	/**
	 * num must be 0..2: any other value leaves the target intent without a class, and the array
	 * lookups below throw.
	 */
	final void addShortcut(int num) {
		Intent intent = new Intent();
		switch (num) {
		case 0: // ant
			intent.setClass(this, AntActivity.class);
			break;
		case 1: // mouse
			intent.setClass(this, MouseActivity.class);
			break;
		case 2: // plane
			intent.setClass(this, PlaneActivity.class);
			break;
		}
		// Broadcasts the launcher install-shortcut intent with name, icon resource and launch
		// intent; duplicate set to false asks the launcher not to add a second copy.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, gameNames[num]);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, gameIcons[num]));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcut);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		score1View = (TextView) findViewById(R.id.game_score1);
		score2View = (TextView) findViewById(R.id.game_score2);
		score3View = (TextView) findViewById(R.id.game_score3);
		startGame1Button = (TextView) findViewById(R.id.btn_start_game1);
		startGame2Button = (TextView) findViewById(R.id.btn_start_game2);
		startGame3Button = (TextView) findViewById(R.id.btn_start_game3);
		sendDesk1Button = (TextView) findViewById(R.id.btn_send_desk1);
		sendDesk2Button = (TextView) findViewById(R.id.btn_send_desk2);
		sendDesk3Button = (TextView) findViewById(R.id.btn_send_desk3);

		clickListener = new GameClickListener(this);
		startGame1Button.setOnClickListener(clickListener);
		startGame2Button.setOnClickListener(clickListener);
		startGame3Button.setOnClickListener(clickListener);
		sendDesk1Button.setOnClickListener(clickListener);
		sendDesk2Button.setOnClickListener(clickListener);
		sendDesk3Button.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading here rather than in onCreate picks up records written while a game activity was
		// in front.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		score1 = prefs.getInt("gamescore1", 0);
		score2 = prefs.getInt("gamescore2", 0);
		score3 = prefs.getInt("gamescore3", 0);
		score1View.setText("最高纪录：" + score1);
		score2View.setText("最高纪录：" + score2);
		score3View.setText("最高纪录：" + score3);
	}
}
