/*
 * Routes GameActivity's six buttons. Each start button opens one of three game activities. Each
 * send-to-desk button calls addShortcut with index 0, 1 or 2 in the same order as the games.
 */
package com.cyralio;

import android.content.Intent;
import android.view.View;

import com.app.game.AntActivity;
import com.app.game.MouseActivity;
import com.app.game.PlaneActivity;

import moshi.lrzy.cdki.R;

final class GameClickListener implements View.OnClickListener {
	
	final GameActivity activity;
	
	GameClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from views whose ids have no case fall through and do nothing.
		switch (v.getId()) {
			case R.id.btn_start_game1: {
				activity.startActivity(new Intent(
						activity.getApplicationContext(), AntActivity.class));
				break;
			}
			case R.id.btn_send_desk1: {
				activity.addShortcut(0);
				break;
			}
			case R.id.btn_start_game2: {
				activity.startActivity(new Intent(
						activity.getApplicationContext(), MouseActivity.class));
				break;
			}
			case R.id.btn_send_desk2: {
				activity.addShortcut(1);
				break;
			}
			case R.id.btn_start_game3: {
				activity.startActivity(new Intent(
						activity.getApplicationContext(), PlaneActivity.class));
				break;
			}
			case R.id.btn_send_desk3: {
				activity.addShortcut(2);
				break;
			}
		}
	}
}
