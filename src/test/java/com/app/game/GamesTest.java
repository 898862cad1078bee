/*
 * Drives the games hub and its three games the way a user would, all on the Robolectric main
 * looper. Clicks go through performClick and then drain the looper so posted work runs before the
 * assertions. Touches are dispatched as MotionEvents, time passes by idling the looper for set
 * spans, and game views move forward only when frames draws them into an offscreen bitmap. Records
 * pass between the games and the hub through the default shared preferences under gamescore1 to
 * gamescore3. The tests also read and write package-visible fields of the activities and views
 * directly.
 */
package com.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyralio.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import moshi.lrzy.cdki.R;

/** Jobs 6 to 9: the games hub and the ant, mouse and plane games. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Without draining the looper, work the click posted would not yet have run when the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/** Starts the hub and, from its button, the game it opens. */
	static <T extends Activity> T startFromHub(Class<T> type, int button) {
		// setup() takes the hub through create, start and resume, so the button exists and has its
		// listener.
		GameActivity hub = Robolectric.buildActivity(GameActivity.class).setup().get();
		hub.findViewById(button).performClick();
		// The click only records the intent in the shadow, so the game is built separately from
		// that same intent to receive its extras.
		Intent intent = shadowOf(hub).getNextStartedActivity();
		// Fails here, not later, if the button opens some other activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Advances the clock and draws a frame, as the host does after each invalidate. */
	static void frames(View view, int count, int millis) {
		// Bitmap.createBitmap rejects a zero width or height, so the view must already be laid
		// out, which setup() does for the activity's views.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			// The clock moves first and the draw follows, so frames(view, 3, 5) covers 15 ms of
			// game time in three draws.
			ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
			view.draw(canvas);
		}
	}

	/** Lets the clock run, a tenth of a second at a time, for at most 70 s, until the condition holds. */
	static void runUntil(java.util.function.BooleanSupplier condition) {
		// At most 700 steps of 100 ms, which is 70 s of looper time. The condition is checked
		// before each step, and nothing is asserted if it never holds, so the caller's next
		// assertion reports that.
		for (int i = 0; i < 700 && !condition.getAsBoolean(); i++)
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	static void touch(View view, int action, float x, float y) {
		// Down time is 0 and meta state is 0; only the action and the position matter to the views
		// under test.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Taps the screen on a grid, between frames, until the score shown moves off 0. */
	static void tapUntilHit(View view, TextView count) {
		// A game must start this round at a score of 0, or the loop below would return at once.
		assertEquals("成绩0", count.getText().toString());
		// At most 50 rounds. Each round runs 15 ms over three frames, then taps a 15-pixel grid
		// from (5, 5), column by column, stopping at the first hit. On a 300 by 600 view a round
		// taps up to 20 × 40 = 800 points.
		for (int round = 0; round < 50 && count.getText().toString().equals("成绩0"); round++) {
			frames(view, 3, 5);
			for (int x = 5; x < view.getWidth() && count.getText().toString().equals("成绩0"); x += 15)
				for (int y = 5; y < view.getHeight() && count.getText().toString().equals("成绩0"); y += 15)
					touch(view, MotionEvent.ACTION_DOWN, x, y);
		}
	}

	@Test
	public void hubShowsBestScoresAndSendsShortcuts() {
		// Stored before the hub is built, so the hub reads it when it creates its views; commit
		// writes synchronously.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putInt("gamescore2", 7).commit();
		GameActivity hub = Robolectric.buildActivity(GameActivity.class).setup().get();
		// No gamescore1 is stored, so the first game shows a record of 0.
		assertEquals("最高纪录：0", text(hub, R.id.game_score1));
		assertEquals("最高纪录：7", text(hub, R.id.game_score2));
		click(hub, R.id.btn_send_desk3);
		List<Intent> sent = shadowOf(hub.getApplication()).getBroadcastIntents();
		// The shortcut is taken to be the most recent broadcast sent by the application.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("打飞机", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// Compared by full resource name, because a ShortcutIconResource carries the icon as a
		// package and resource name rather than an id.
		assertEquals(hub.getResources().getResourceName(R.drawable.game_icon3),
				((Intent.ShortcutIconResource) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
		assertEquals(PlaneActivity.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
	}

	@Test
	public void antGameCountsSquashedAntsForSixtySecondsAndKeepsTheRecord() {
		AntActivity activity = startFromHub(AntActivity.class, R.id.btn_start_game1);
		assertEquals("60秒挑战看你能捏几只？", text(activity, R.id.score_view));
		assertEquals("开始游戏", text(activity, R.id.btn_restart));
		// Before the first round there is nothing to resume, so the resume button is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_resume).getVisibility());
		click(activity, R.id.btn_restart);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
		assertEquals(View.GONE, activity.menuView.getVisibility());
		assertEquals("60秒", text(activity, R.id.time_view));

		// The tap may land before or between moving ants, so hits are found by scanning, not by
		// aiming.
		tapUntilHit(activity.findViewById(R.id.myView), activity.countView);
		assertTrue(activity.hitCount > 0);
		int score = activity.hitCount;
		assertEquals("成绩" + score, text(activity, R.id.count_view));

		// Menu and resume keep the score and the time.
		int time = activity.timeLeft;
		// Opening the menu must pause the round: the time read just before is compared after
		// resuming.
		click(activity, R.id.btn_menu);
		assertEquals(View.VISIBLE, activity.menuView.getVisibility());
		click(activity, R.id.btn_resume);
		assertEquals(time, activity.timeLeft);
		assertEquals(score, activity.hitCount);

		// The countdown is driven by looper time, so 100 ms steps reach 5 s left well inside the
		// 70 s limit.
		runUntil(() -> activity.timeLeft == 5);
		assertEquals("5秒", text(activity, R.id.time_view));
		// An opaque red text colour, expected once 5 seconds remain.
		assertEquals(0xffff0000, ((TextView) activity.findViewById(R.id.time_view)).getCurrentTextColor());
		// The menu reappears when the time runs out.
		runUntil(() -> activity.menuView.getVisibility() == View.VISIBLE);
		assertEquals(0, activity.timeLeft);
		// After time runs out the round cannot be resumed, so the resume button hides again.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_resume).getVisibility());
		assertEquals("时间到！新纪录产生！\n本局捏爆" + score + "只！", text(activity, R.id.score_view));
		// The round's score is saved as the new record under gamescore1.
		assertEquals(score, PreferenceManager.getDefaultSharedPreferences(activity).getInt("gamescore1", 0));

		// A round below the record keeps it.
		click(activity, R.id.btn_restart);
		// Restarting resets the clock to 60 s and the shown score to 0.
		assertEquals("60秒", text(activity, R.id.time_view));
		assertEquals("成绩0", text(activity, R.id.count_view));
		// No taps are made this round, so it ends with 0 hits, below the record, which stays
		// unchanged.
		runUntil(() -> activity.menuView.getVisibility() == View.VISIBLE);
		assertEquals("时间到！最高纪录：" + score + "只，\n本局捏爆0只！", text(activity, R.id.score_view));
		assertEquals(score, PreferenceManager.getDefaultSharedPreferences(activity).getInt("gamescore1", 0));

		// Sound and vibration toggles are saved; exit takes two taps.
		boolean sound = AntActivity.soundOn;
		// The expected value is the opposite of the static flag before the click. The old value is
		// the getBoolean default, so a key the click failed to write would fail this check.
		click(activity, R.id.btn_ring);
		assertEquals(!sound, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ringOpen", sound));
		assertEquals(sound ? "音效关闭" : "音效开启", text(activity, R.id.btn_ring));
		boolean vibrate = AntActivity.vibrateOn;
		click(activity, R.id.btn_vibrate);
		assertEquals(!vibrate, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("vibrateOpen", vibrate));
		// The first exit tap only relabels the button; the activity finishes on the second.
		click(activity, R.id.btn_exit);
		assertEquals("再点一次", text(activity, R.id.btn_exit));
		assertFalse(activity.isFinishing());
		click(activity, R.id.btn_exit);
		assertTrue(activity.isFinishing());

		GameActivity hub = Robolectric.buildActivity(GameActivity.class).setup().get();
		// A freshly built hub reads the record that the ant game saved.
		assertEquals("最高纪录：" + score, text(hub, R.id.game_score1));
	}

	@Test
	public void mouseGameScoresRisenMiceInNineHoles() {
		// The mouse game is started from the hub's second button.
		MouseActivity activity = startFromHub(MouseActivity.class, R.id.btn_start_game2);
		assertEquals("60秒挑战看你能打几只？", text(activity, R.id.score_view));
		click(activity, R.id.btn_restart);
		tapUntilHit(activity.findViewById(R.id.myView), activity.countView);
		int score = activity.hitCount;
		assertTrue(score > 0);
		assertEquals("成绩" + score, text(activity, R.id.count_view));
		runUntil(() -> activity.menuView.getVisibility() == View.VISIBLE);
		assertEquals("时间到！新纪录产生！\n本局打爆" + score + "只！", text(activity, R.id.score_view));
		// The first finished round with a score sets the record under gamescore2.
		assertEquals(score, PreferenceManager.getDefaultSharedPreferences(activity).getInt("gamescore2", 0));
		click(activity, R.id.btn_exit);
		// Exit needs two taps here as well.
		click(activity, R.id.btn_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void planeGameShootsEnemiesLosesLivesAndClearsForGold() {
		PlaneActivity activity = startFromHub(PlaneActivity.class, R.id.btn_start_game3);
		assertEquals("60滴血挑战看你能打几只？", text(activity, R.id.score_view));
		click(activity, R.id.btn_restart);
		// The round starts with 60 lives and 20 gold.
		assertEquals("生命60", text(activity, R.id.plane_view));
		assertEquals("金币20", text(activity, R.id.gold_view));
		PlaneBgView view = activity.gameView;

		// The plane follows a drag that starts on it.
		frames(view, 1, 5);
		// The drag must begin at the plane's centre, because a drag that starts elsewhere is
		// ignored.
		float cx = view.player.x + view.player.width / 2, cy = view.player.y + view.player.height / 2;
		touch(view, MotionEvent.ACTION_DOWN, cx, cy);
		touch(view, MotionEvent.ACTION_MOVE, 100, 300);
		// After a move to (100, 300) the plane is centred on x and its bottom edge sits at y: with
		// a width of 40 the expected x is 80.
		assertEquals(100 - view.player.width / 2, view.player.x, 0.01f);
		assertEquals(300 - view.player.height, view.player.y, 0.01f);
		// A drag that starts elsewhere leaves it.
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		// This move starts from (5, 5), taken to be off the plane, so x keeps its earlier value.
		touch(view, MotionEvent.ACTION_MOVE, 200, 200);
		assertEquals(100 - view.player.width / 2, view.player.x, 0.01f);

		// It fires on its own: bullets destroy enemies and enemy bullets cost lives.
		for (int i = 0; i < 4000 && (activity.roundHits == 0 || activity.life == 60); i++)
			frames(view, 1, 5);
		// At most 4000 frames of 5 ms, 20 s of game time, until there is at least one hit and one
		// lost life.
		assertTrue(activity.roundHits > 0);
		assertTrue(activity.life < 60);
		assertEquals("生命" + activity.life, text(activity, R.id.plane_view));

		// Clear costs 10 gold and retires every flying enemy, a hit each; with less than 10 it does nothing.
		int flying = 0;
		// The enemy list is private, so it is read by reflection; the cast is unchecked.
		for (EnemySprite enemy : (List<EnemySprite>) ReflectionHelpers.getField(view, "enemies"))
			if (!enemy.inactive)
				flying++;
		assertTrue(flying > 0);
		int hitsBefore = activity.roundHits;
		click(activity, R.id.btn_clear);
		assertEquals("金币10", text(activity, R.id.gold_view));
		// Each enemy still flying when Clear is pressed adds exactly one hit.
		assertEquals(hitsBefore + flying, activity.roundHits);
		for (BulletSprite bullet : view.enemyBullets)
			assertTrue(bullet.inactive);
		// The second Clear spends the last 10 gold; the third finds 0 gold and must leave both the
		// gold and the hits unchanged.
		click(activity, R.id.btn_clear);
		assertEquals(0, activity.gold);
		int hitsAfter = activity.roundHits;
		click(activity, R.id.btn_clear);
		assertEquals(0, activity.gold);
		assertEquals(hitsAfter, activity.roundHits);

		// The coins of the explosions are collected by flying over them.
		touch(view, MotionEvent.ACTION_DOWN, view.player.x + view.player.width / 2, view.player.y + view.player.height / 2);
		// Steps of one plane size sweep the screen faster than the coins fall and before they fade.
		int step = (int) view.player.width;
		// Rows run from one plane size down to one past the bottom, and columns start half a plane
		// size in, so the plane's path covers the whole screen.
		for (int y = step; y < view.getHeight() + step && activity.gold == 0; y += step)
			for (int x = step / 2; x < view.getWidth() && activity.gold == 0; x += step) {
				frames(view, 1, 1);
				touch(view, MotionEvent.ACTION_MOVE, x, y);
			}
		assertTrue(activity.gold > 0);
		assertEquals("金币" + activity.gold, text(activity, R.id.gold_view));

		// The last life ends the game and keeps the record.
		frames(view, 1, 1);
		// A new drag starts on the plane's current centre and parks it at (160, 400).
		touch(view, MotionEvent.ACTION_DOWN, view.player.x + view.player.width / 2, view.player.y + view.player.height / 2);
		touch(view, MotionEvent.ACTION_MOVE, 160, 400);
		int score = activity.roundHits;
		// Setting life to 1 directly means the next enemy bullet that lands ends the game.
		activity.life = 1;
		for (int i = 0; i < 4000 && activity.menuView.getVisibility() != View.VISIBLE; i++)
			frames(view, 1, 5);
		// Hits can still rise while the frames run, so the expected score is the saved record, not
		// the earlier roundHits value.
		score = PreferenceManager.getDefaultSharedPreferences(activity).getInt("gamescore3", 0);
		assertTrue(score > 0);
		assertEquals("游戏结束！新纪录产生！\n本局打爆" + score + "只！", text(activity, R.id.score_view));
		// A finished game cannot be resumed.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_resume).getVisibility());
	}
}
