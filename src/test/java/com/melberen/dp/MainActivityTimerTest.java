/*
 * Drives MainActivityTimer under Robolectric: start builds it, play picks a box in the time box
 * list, and idle moves the main looper's clock so the mm:ss clock text can be checked. The current
 * level index and the win flag are private, so tests read them by reflection, and
 * GameHost.runUntil waits on a condition. The 2 s wait before the next level passes in real
 * milliseconds, so the tests that cross it wait in wall-clock time, not looper time.
 */
package com.melberen.dp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melberen.dp.gameview.GameView;
import com.melberen.dp.managers.DataManager;
import com.melberen.plumberflow.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Time mode, played from the time box list: the timed game, time up, and pause, help, exit and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTimerTest {
	private ActivityController<MainActivityTimer> controller;
	private MainActivityTimer activity;

	/**
	 * Every test must call start, since this pause uses the controller it sets.
	 */
	@After
	public void stopLoop() {
		controller.pause();
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefsFile", 0);
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivityTimer.class).setup();
		activity = controller.get();
	}

	/**
	 * Rows are 0-based: row r starts the box of r + 1 minutes, so play(2) starts at 03:00. The
	 * click goes to the grid's child at that position, so the row must already be laid out.
	 */
	private void play(int row) {
		GridView grid = activity.findViewById(R.id.timeBoxGridView);
		grid.performItemClick(grid.getChildAt(row), row, 0);
		GameHost.createSurface(board());
	}

	private GameView board() {
		return activity.findViewById(R.id.gameView2);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String clock() {
		return text(R.id.txtGameBarRight);
	}

	private void idle(int seconds) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private boolean shown(int id) {
		View v = activity.findViewById(id);
		return v != null && v.isShown();
	}

	/** Solves the level on the board; the next one is loaded 2 s later. */
	private void winLevel(int solvedAfter) throws Exception {
		// The private level index picks which time level's solution is played.
		Field level = MainActivityTimer.class.getDeclaredField("level");
		level.setAccessible(true);
		GameHost.solve(board(), DataManager.getInstance().getTimeLevelAtIndex(level.getInt(activity)));
		// Timed from just before the wait, the 2000 ms check shows the solved count only changes
		// after a real two-second delay.
		long solvedAt = System.currentTimeMillis();
		String solved = activity.getString(R.string.solved) + solvedAfter;
		GameHost.runUntil(() -> text(R.id.solved).equals(solved));
		assertTrue(System.currentTimeMillis() - solvedAt >= 2000);
	}

	/** Lets the clock run out and waits for the time-up panel. */
	private void timeUp(int minutes) throws Exception {
		// A whole box in looper time, e.g. 60 s for 1 minute, must bring the clock to exactly
		// 00:00 before the panel appears.
		idle(minutes * 60);
		assertEquals("00:00", clock());
		GameHost.runUntil(() -> shown(R.id.RLLevelCompleted));
	}

	@Test
	public void timeBoxesShowBestsAndStartACountdownOfTheirMinutes() throws Exception {
		// Written before start, so the list is built with 7 for box 2 and 0 for the others.
		prefs().edit().putInt("tm_bestlevel_2", 7).commit();
		start();
		GridView grid = activity.findViewById(R.id.timeBoxGridView);
		assertEquals(5, grid.getChildCount());
		for (int row = 0; row < 5; row++) {
			View box = grid.getChildAt(row);
			assertEquals((row + 1) + " " + activity.getString(row == 0 ? R.string.minuto : R.string.minuti),
					((TextView) box.findViewById(R.id.boxText)).getText().toString());
			assertEquals(activity.getString(R.string.bestInTime) + (row == 2 ? 7 : 0),
					((TextView) box.findViewById(R.id.boxPercRight)).getText().toString());
		}

		play(2);
		assertEquals("03:00", clock());
		assertEquals(activity.getString(R.string.solved) + 0, text(R.id.solved));
		assertEquals(activity.getString(R.string.best) + 7, text(R.id.best));
		// Worked example: 3:00 minus 65 s leaves 1:55.
		idle(65);
		assertEquals("01:55", clock());

		winLevel(1);
	}

	@Test
	public void timeUpShowsSolvedAndBestOrANewRecordThenRepeatsSharesAndLeaves() throws Exception {
		start();
		play(0);
		// One level solved against a stored best of 0 is a new record, saved under the box's key.
		winLevel(1);
		timeUp(1);
		assertEquals(activity.getString(R.string.lcsolved) + 1, text(R.id.lcsolved));
		assertEquals(activity.getString(R.string.newRecord), text(R.id.lcbest));
		assertEquals(1, prefs().getInt("tm_bestlevel_0", 0));

		click(R.id.levelcompleted_repeat);
		shadowOf(getMainLooper()).idle();
		assertFalse(shown(R.id.RLLevelCompleted));
		assertEquals("01:00", clock());
		assertEquals(activity.getString(R.string.solved) + 0, text(R.id.solved));
		timeUp(1);
		// The repeated run solves nothing, so the panel shows the kept best of 1 instead of a new
		// record.
		assertEquals(activity.getString(R.string.lcsolved) + 0, text(R.id.lcsolved));
		assertEquals(activity.getString(R.string.lcbest) + 1, text(R.id.lcbest));
		assertEquals(1, prefs().getInt("tm_bestlevel_0", 0));

		click(R.id.levelcompleted_share);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text is the three strings joined, with {MOD} as the box label, {SOL} as this
		// run's count and {BES} as the best.
		String expected = (activity.getString(R.string.timemode_modalita) + activity.getString(R.string.timemode_solved)
				+ activity.getString(R.string.timemode_best)).replace("{MOD}", "1 " + activity.getString(R.string.minuto))
				.replace("{SOL}", "0").replace("{BES}", "1");
		assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));

		click(R.id.levelcompleted_next);
		GridView grid = activity.findViewById(R.id.timeBoxGridView);
		shadowOf(getMainLooper()).idle();
		assertEquals(activity.getString(R.string.bestInTime) + 1,
				((TextView) grid.getChildAt(0).findViewById(R.id.boxPercRight)).getText().toString());
	}

	@Test
	public void pauseAndAPausedActivityStopTheCountdown() {
		start();
		play(0);
		// 5 s played, then 10 s paused: 60 - 5 = 55 stays on the clock.
		idle(5);
		click(R.id.gameBarLeftPause);
		assertTrue(shown(R.id.RLPauseGame));
		idle(10);
		assertEquals("00:55", clock());
		// An activity pause and resume while the pause panel is open must not restart the
		// countdown.
		controller.pause().resume();
		idle(10);
		assertEquals("00:55", clock());
		click(R.id.pauseAudio);
		assertFalse(prefs().getBoolean("audio", true));
		// Back closes the panel and the countdown goes on: 55 - 5 = 50.
		activity.onBackPressed();
		assertFalse(shown(R.id.RLPauseGame));
		idle(5);
		assertEquals("00:50", clock());

		// Without the panel, pausing the activity stops the clock and resuming restarts it: 50 - 5
		// = 45.
		controller.pause();
		idle(10);
		assertEquals("00:50", clock());
		controller.resume();
		idle(5);
		assertEquals("00:45", clock());

		click(R.id.gameBarLeftPause);
		click(R.id.pauseReset);
		shadowOf(getMainLooper()).idle();
		assertFalse(shown(R.id.RLPauseGame));
		assertEquals("01:00", clock());
		click(R.id.gameBarLeftPause);
		click(R.id.pauseLevels);
		assertTrue(shown(R.id.timeBoxGridView));
		play(0);
		click(R.id.gameBarLeftPause);
		click(R.id.pauseHome);
		assertTrue(activity.isFinishing());
	}

	// exit-confirm yes in the delay after a win, then staying in the box list or starting again
	@Test
	public void exitConfirmYesDuringTheNextLevelDelayLoadsNoLevel() throws Exception {
		start();
		Field level = MainActivityTimer.class.getDeclaredField("level");
		Field won = MainActivityTimer.class.getDeclaredField("winLevel");
		level.setAccessible(true);
		won.setAccessible(true);
		// The first round stays in the box list after leaving; the second starts a new game at
		// once, so a next level still pending from the game just left would land in it.
		for (int k = 0; k < 2; k++) {
			play(0);
			GameHost.solve(board(), DataManager.getInstance().getTimeLevelAtIndex(level.getInt(activity)));
			// Waits for the private winLevel flag, which puts Back and yes inside the delay before
			// the next level.
			GameHost.runUntil(() -> {
				try { return won.getBoolean(activity); } catch (IllegalAccessException e) { throw new AssertionError(e); }
			});
			activity.onBackPressed();
			click(R.id.confirm_yes);
			if (k == 1)
				play(0);
			// Real time past the two-second delay, then idle runs what is due; the final check
			// shows the new game's solved count was not moved.
			Thread.sleep(2500);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(activity.getString(R.string.solved) + 0, text(R.id.solved));
	}

	@Test
	public void helpAndExitConfirmStopTheCountdownAndBackLeadsOut() throws Exception {
		start();
		play(0);
		idle(5);
		click(R.id.gameBarLeftHelp);
		// Help greys the clock text; while help is on, the pause button opens no panel and the
		// clock holds at 00:55.
		assertEquals(0xFF9E9E9E, ((TextView) activity.findViewById(R.id.txtGameBarRight)).getCurrentTextColor());
		click(R.id.gameBarLeftPause);
		assertFalse(shown(R.id.RLPauseGame));
		idle(10);
		assertEquals("00:55", clock());
		activity.onBackPressed();
		// Back ends help: the text turns white again and the clock counts on to 00:50.
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.txtGameBarRight)).getCurrentTextColor());
		idle(5);
		assertEquals("00:50", clock());
		click(R.id.gameBarLeftHelp);
		GameHost.tap(board(), 3, 3);
		GameHost.runUntil(() -> ((TextView) activity.findViewById(R.id.txtGameBarRight)).getCurrentTextColor() == Color.WHITE);

		activity.onBackPressed();
		assertTrue(shown(R.id.RLExitGameConfirm));
		// The exit confirm freezes the clock, even across an activity pause and resume.
		String stopped = clock();
		idle(10);
		assertEquals(stopped, clock());
		controller.pause().resume();
		idle(10);
		assertEquals(stopped, clock());
		// Back dismisses the confirm and 2 s later the clock has moved; then yes leads to the box
		// list, and Back there finishes the activity.
		activity.onBackPressed();
		assertFalse(shown(R.id.RLExitGameConfirm));
		idle(2);
		assertNotEquals(stopped, clock());
		activity.onBackPressed();
		click(R.id.confirm_yes);
		assertTrue(shown(R.id.timeBoxGridView));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
