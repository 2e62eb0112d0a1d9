/*
 * Robolectric tests that drive MainActivity as a player would, through the box list, the level
 * grid and the game view, and check views, toasts, the music player and saved state. play clicks a
 * box and a level and creates the surface, while GameHost supplies taps, solving and waiting.
 * prefs reads the app's own preferences file for the hint count, audio, lastDate and switch_hints.
 * Progress is set through UserManager before start, and the shared event queue is drained first so
 * that one test's touches don't reach the next.
 */
package com.melberen.dp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.gameview.GameView;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.iapplibrary.managers.RatingDataManager;
import com.melberen.plumberflow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Puzzle mode as a player meets it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MediaPlayer music;

	@Before
	public void host() {
		// an hour long: Robolectric doubles a looping clip's queued events at each loop
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The listener keeps the last MediaPlayer made, which the tests check as the game music.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		while (EventQ.getInstance().dequeue() != null) ; // touches an earlier test left queued
	}

	@After
	public void stopLoop() {
		// Every test sets controller through start, and this pauses it.
		controller.pause();
	}

	private static SharedPreferences prefs() {
		// Mode 0 is private; nsolutions in this file follows the hint count shown in the bar.
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefsFile", 0);
	}

	private static void lastLevel(int level) {
		// The value is an index, so 0 means the first level is done; call this before start so the
		// grids are built from it.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setLastLevelCompleted(level);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start() {
		// setup runs create, start, resume and visible in turn.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private View cell(int gridId, int position) {
		GridView grid = activity.findViewById(gridId);
		// getChildAt counts only laid-out children, so the adapter position is offset by the first
		// visible one.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private void click(int gridId, int position) {
		GridView grid = activity.findViewById(gridId);
		// Passes the child view, position and id as a real touch would.
		grid.performItemClick(cell(gridId, position), position, grid.getItemIdAtPosition(position));
		idle();
	}

	private void press(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void back() {
		activity.onBackPressed();
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		View view = activity.findViewById(id);
		// A view absent from the current screen counts as not shown.
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** The bar greys while solution mode or the help overlay is on. */
	private boolean greyed() {
		// Any colour other than white counts as grey.
		return ((TextView) activity.findViewById(R.id.level)).getCurrentTextColor() != Color.WHITE;
	}

	private static int resId(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Opens level k of a box from the box list and creates the game's surface. */
	private GameView play(int box, int k) {
		click(R.id.boxGridView, box);
		// Level k of the box sits at grid position (k / 4) * 14 + (k % 4) * 2, so k = 3 gives 0 +
		// 6 = 6.
		click(R.id.levelsGridView, (k / 4) * 14 + (k % 4) * 2);
		GameView view = activity.findViewById(R.id.gameView2);
		// This is done by hand before any tap or wait on the board.
		GameHost.createSurface(view);
		return view;
	}

	private void win(GameView view, int level) throws InterruptedException {
		GameHost.solve(view, DataManager.getInstance().getLevelAtIndex(level));
		// The completed panel appears only after the win delay, hence the wait.
		GameHost.runUntil(() -> shown(R.id.RLLevelCompleted));
	}

	@Test
	public void boxListShowsEachBoxStateAndOpensOnlyOpenBoxes() {
		// With index 5 done, box 0 (levels 0 to 3) is full, box 1 is half done and box 2 is
		// locked.
		lastLevel(5);
		start();
		String[] percents = {"100%", "50%", "0%"};
		int[] images = {R.drawable.box_block_completed, R.drawable.box_block_normal, R.drawable.box_block_lock};
		for (int b = 0; b < 3; b++) {
			View row = cell(R.id.boxGridView, b);
			// Box names are 1-based.
			assertEquals(activity.getString(R.string.levelBox) + (b + 1), ((TextView) row.findViewById(R.id.boxText)).getText().toString());
			assertEquals(percents[b], ((TextView) row.findViewById(R.id.boxPercRight)).getText().toString());
			assertEquals(images[b], resId(row.findViewById(R.id.boxImageLeft).getBackground()));
		}
		click(R.id.boxGridView, 20);
		click(R.id.boxGridView, 2);
		// Box 2 is locked, so a toast shows and the box list stays.
		assertEquals(activity.getString(R.string.boxLocked), ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.findViewById(R.id.boxGridView));
		click(R.id.boxGridView, 1);
		// An open box replaces the box list with its level grid.
		assertNull(activity.findViewById(R.id.boxGridView));
		assertNotNull(activity.findViewById(R.id.levelsGridView));
	}

	@Test
	public void levelGridShowsLevelStatesAndStartsOnlyAnOpenLevel() {
		// With index 4 done, box 1 has level 4 completed, level 5 open, and levels 6 and 7 locked.
		lastLevel(4);
		start();
		click(R.id.boxGridView, 1);
		int[] blocks = {R.drawable.block_completed, R.drawable.block_normal, R.drawable.block_lock, R.drawable.block_lock};
		for (int k = 0; k < 4; k++)
			assertEquals(blocks[k], resId(((ImageView) cell(R.id.levelsGridView, k * 2).findViewById(R.id.img)).getDrawable()));
		// Position 2 is index 5, which the player sees numbered 6.
		assertEquals("6", ((TextView) ((TableRow) cell(R.id.levelsGridView, 2).findViewById(R.id.LALTableLevels)).getChildAt(0)).getText().toString());
		// Odd position 1 holds a visible vertical line, not a level.
		assertEquals(View.VISIBLE, cell(R.id.levelsGridView, 1).findViewById(R.id.verticalLine).getVisibility());
		// Neither the locked level at position 4 nor position 1 starts a game, and the music stays
		// off.
		click(R.id.levelsGridView, 4);
		click(R.id.levelsGridView, 1);
		assertNull(activity.findViewById(R.id.gameView2));
		assertFalse(music.isPlaying());
		click(R.id.levelsGridView, 2);
		assertEquals(activity.getString(R.string.level) + 6, text(R.id.level));
		// A fresh start gives 20 hints.
		assertEquals("20", text(R.id.txtGameBarRight));
		assertTrue(music.isPlaying());
	}

	// pause is refused during the win delay
	@Test
	public void solvedLevelIsSavedAndTheCompletedPanelShowsItsTime() throws Exception {
		start();
		// Read first so that only this win's increment is checked.
		int actions = RatingDataManager.getInstance().getRatingData().getNumAction();
		GameView view = play(0, 0);
		GameHost.solve(view, DataManager.getInstance().getLevelAtIndex(0));
		// Progress is saved at once, while the panel waits out the win delay.
		GameHost.runUntil(() -> UserManager.getInstance().getLastLevelCompleted() == 0);
		assertFalse(shown(R.id.RLLevelCompleted));
		press(R.id.gameBarLeftPause);
		// No pauseAudio view means the pause panel did not open.
		assertNull(activity.findViewById(R.id.pauseAudio));
		GameHost.runUntil(() -> shown(R.id.RLLevelCompleted));
		// Expects the time label followed by mm:ss digits.
		assertTrue(text(R.id.time).matches(Pattern.quote(activity.getString(R.string.time)) + "\\d\\d:\\d\\d"));
		assertTrue(UserManager.getInstance().getScore(0) > 0);
		// Each win adds one rating action.
		assertEquals(actions + 1, RatingDataManager.getInstance().getRatingData().getNumAction());
	}

	@Test
	public void completedPanelSharesThenGoesNextIntoTheNextBoxAndToTheLevels() throws Exception {
		// With index 2 done, level 3, the last of box 0, is open.
		lastLevel(2);
		start();
		GameView view = play(0, 3);
		win(view, 3);
		press(R.id.levelcompleted_share);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// {LEV} is the 1-based number, 4 for index 3.
		assertEquals((activity.getString(R.string.puzzle_modalita) + activity.getString(R.string.puzzle_levelsolved)).replace("{LEV}", "4"),
				sent.getStringExtra(Intent.EXTRA_TEXT));
		// Next goes on into box 1: index 4, shown as Level 5, on the same view.
		press(R.id.levelcompleted_next);
		assertFalse(shown(R.id.RLLevelCompleted));
		assertEquals(activity.getString(R.string.level) + 5, text(R.id.level));
		win(view, 4);
		press(R.id.levelcompleted_levels);
		assertFalse(music.isPlaying());
		// The grid now shows box 1, whose first cell is number 5.
		assertEquals("5", ((TextView) ((TableRow) cell(R.id.levelsGridView, 0).findViewById(R.id.LALTableLevels)).getChildAt(0)).getText().toString());
	}

	@Test
	public void nextAfterTheLastLevelGoesToTheLevelGrid() throws Exception {
		int last = DataManager.getInstance().getMaxLevels() - 1;
		// Every level before the last is done, so the last one is open.
		lastLevel(last - 1);
		start();
		// k = 3 asks for the fourth slot of box last / 4.
		win(play(last / 4, 3), last);
		press(R.id.levelcompleted_next);
		// With no level after it, next leaves for the level grid.
		assertNotNull(activity.findViewById(R.id.levelsGridView));
	}

	// level 0 has pipes in rows 4 to 7 only, under bubbles 2 and 3
	@Test
	public void hintBubblesTurnTheirRowsToTheSolutionAndUseOneHintEach() throws Exception {
		start();
		GameView view = play(0, 0);
		// The first press turns solution mode on and greys the bar, the second turns it off, and
		// the third turns it on again.
		press(R.id.gameBarRight);
		assertTrue(greyed());
		press(R.id.gameBarRight);
		assertFalse(greyed());
		press(R.id.gameBarRight);
		// A bubble tap spends one hint, so the bar and nsolutions both read 19.
		GameHost.tap(view, 0, 6);
		GameHost.runUntil(() -> text(R.id.txtGameBarRight).equals("19"));
		assertEquals(19, prefs().getInt("nsolutions", 0));
		// Tapping the same place again spends nothing more, as the final 18 shows, and solution
		// mode is off after it.
		GameHost.tap(view, 0, 6);
		GameHost.runUntil(() -> !greyed());
		press(R.id.gameBarRight);
		// The row 4 bubble finishes the solution, so the level is won with no pipe turned by hand.
		GameHost.tap(view, 0, 4);
		GameHost.runUntil(() -> shown(R.id.RLLevelCompleted));
		assertEquals("18", text(R.id.txtGameBarRight));
		assertEquals(18, prefs().getInt("nsolutions", 0));
	}

	// with no hints the hint button would open the shop
	@Test
	public void helpColoursGreyTheBarRefusePauseAndHintsAndHideOnTapButtonOrBack() throws Exception {
		prefs().edit().putInt("nsolutions", 0).commit();
		start();
		GameView view = play(0, 0);
		press(R.id.gameBarLeftHelp);
		assertTrue(greyed());
		// While help is shown, pause and hint presses are both refused: no pause panel opens and
		// no shop appears.
		press(R.id.gameBarLeftPause);
		press(R.id.gameBarRight);
		assertNull(activity.findViewById(R.id.pauseAudio));
		assertFalse(shown(R.id.RLShop));
		// A tap on the board hides help.
		GameHost.tap(view, 3, 3);
		GameHost.runUntil(() -> !greyed());
		// The help button toggles, so a second press hides help.
		press(R.id.gameBarLeftHelp);
		press(R.id.gameBarLeftHelp);
		assertFalse(greyed());
		press(R.id.gameBarLeftHelp);
		// Back hides help as well.
		back();
		assertFalse(greyed());
	}

	@Test
	public void pausePanelSwitchesSavedAudioResumesAndLeavesToLevelsOrHome() {
		start();
		play(0, 0);
		// In solution mode the pause button is ignored.
		press(R.id.gameBarRight);
		press(R.id.gameBarLeftPause);
		assertNull(activity.findViewById(R.id.pauseAudio));
		// With solution mode off, pause now opens the panel.
		press(R.id.gameBarRight);
		press(R.id.gameBarLeftPause);
		// Audio off is saved as false and stops the music; pressing again saves true and restarts
		// it.
		press(R.id.pauseAudio);
		assertFalse(prefs().getBoolean("audio", true));
		assertFalse(music.isPlaying());
		press(R.id.pauseAudio);
		assertTrue(prefs().getBoolean("audio", false));
		assertTrue(music.isPlaying());
		// Resume closes the panel.
		press(R.id.pauseResume);
		assertNull(activity.findViewById(R.id.pauseAudio));
		press(R.id.gameBarLeftPause);
		// Levels leaves for the grid and stops the music.
		press(R.id.pauseLevels);
		assertNotNull(activity.findViewById(R.id.levelsGridView));
		assertFalse(music.isPlaying());
		// Position 0 reopens the first level.
		click(R.id.levelsGridView, 0);
		press(R.id.gameBarLeftPause);
		press(R.id.pauseHome);
		// Home finishes the activity.
		assertTrue(activity.isFinishing());
	}

	// the pipe above level 0's mouth, turned once, stops the win unless the reset undoes it
	@Test
	public void pauseResetRestartsTheLevel() throws Exception {
		start();
		GameView view = play(0, 0);
		String[] level = DataManager.getInstance().getLevelAtIndex(0);
		// The column is the number of characters before the first digit from 1 to 9 in level[1],
		// so a string starting "0040" gives 2; row 7 is the bottom row.
		GameHost.tap(view, level[1].replaceAll("[1-9].*", "").length(), 7);
		press(R.id.gameBarLeftPause);
		// Reset puts the pipe back and closes the panel, and the solution then wins.
		press(R.id.pauseReset);
		assertNull(activity.findViewById(R.id.pauseAudio));
		win(view, 0);
	}

	@Test
	public void backKeyStepsOutOfEachScreenAndPanel() {
		// With 0 hints, the hint button opens the shop.
		prefs().edit().putInt("nsolutions", 0).commit();
		start();
		click(R.id.boxGridView, 0);
		// Back from the level grid returns to the box list.
		back();
		assertNotNull(activity.findViewById(R.id.boxGridView));
		play(0, 0);
		// Back in a game first asks to confirm the exit, and back again dismisses the question.
		back();
		assertNotNull(activity.findViewById(R.id.confirm_yes));
		back();
		assertNull(activity.findViewById(R.id.confirm_yes));
		press(R.id.gameBarLeftPause);
		// Back closes the pause panel, then the shop, then help.
		back();
		assertNull(activity.findViewById(R.id.pauseAudio));
		press(R.id.gameBarRight);
		assertTrue(shown(R.id.RLShop));
		back();
		assertFalse(shown(R.id.RLShop));
		assertFalse(greyed());
		press(R.id.gameBarLeftHelp);
		back();
		assertFalse(greyed());
		back();
		// No keeps the game open.
		press(R.id.confirm_no);
		assertNull(activity.findViewById(R.id.confirm_yes));
		assertNotNull(activity.findViewById(R.id.gameView2));
		back();
		// Yes leaves for the level grid and stops the music; two more backs reach the box list and
		// then finish the activity.
		press(R.id.confirm_yes);
		assertNotNull(activity.findViewById(R.id.levelsGridView));
		assertFalse(music.isPlaying());
		back();
		assertNotNull(activity.findViewById(R.id.boxGridView));
		back();
		assertTrue(activity.isFinishing());
	}

	// exit-confirm yes in the win delay, then staying in the level grid or opening a level
	@Test
	public void exitConfirmYesDuringTheWinDelayDropsTheCompletedPanel() throws Exception {
		start();
		// For k = 0 the test stays in the level grid after the exit; for k = 1 it reopens the same
		// level.
		for (int k = 0; k < 2; k++) {
			GameView view = play(0, k);
			GameHost.solve(view, DataManager.getInstance().getLevelAtIndex(k));
			int won = k;
			// The exit comes while the completed panel is still waiting out its delay.
			GameHost.runUntil(() -> UserManager.getInstance().getLastLevelCompleted() == won);
			back();
			press(R.id.confirm_yes);
			if (k == 1)
				click(R.id.levelsGridView, 2);
			// The real sleep gives the win-delay timer time to fire if it still would.
			Thread.sleep(2500);
			idle();
			// For k = 0 this returns to the box list before the next round; for k = 1 it opens the
			// exit question that the last check expects.
			back();
		}
		assertFalse(shown(R.id.RLLevelCompleted));
		assertNotNull(activity.findViewById(R.id.confirm_yes));
	}

	@Test
	public void dailyHintsStartAtTwentyThenAddTwoPerWholeDayUpToThree() {
		long before = System.currentTimeMillis();
		start();
		// A first start with no saved hints gives 20 and stamps lastDate with the current time.
		assertEquals(20, UserManager.getInstance().getHints());
		assertTrue(prefs().getLong("lastDate", 0) >= before);
		// Within the same day nothing is added and lastDate is kept.
		assertEquals(0, hintsAfterStart(0, 0, true));
		assertTrue(prefs().getLong("lastDate", 0) < before);
		// After one whole day, 0 becomes 2 and lastDate moves to the current time.
		assertEquals(2, hintsAfterStart(0, 1, false));
		assertTrue(prefs().getLong("lastDate", 0) >= before);
		// With switch_hints set, 2 only rises to 3, and 4, already above 3, stays.
		assertEquals(3, hintsAfterStart(2, 1, true));
		assertEquals(4, hintsAfterStart(4, 1, true));
	}

	private int hintsAfterStart(int hints, int days, boolean toppedUpUnderCap) {
		// lastDate goes back the given number of whole days plus an hour, so days = 1 gives 25
		// hours.
		prefs().edit().putInt("nsolutions", hints).putBoolean("switch_hints", toppedUpUnderCap)
				.putLong("lastDate", System.currentTimeMillis() - days * 86400000L - 3600000L).commit();
		// The running instance is paused before a new one starts and reads the prefs.
		controller.pause();
		start();
		return UserManager.getInstance().getHints();
	}
}
