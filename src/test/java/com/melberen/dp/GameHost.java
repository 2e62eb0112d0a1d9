/*
 * Static helpers that drive GameView from Robolectric tests. createSurface calls surfaceCreated on
 * each registered callback and drains the main looper, and runUntil alternates fake looper time
 * with real sleeps. tap turns a column and row into a touch, and solve uses it with the level
 * strings: 4 characters per cell, 29 per row, and one target rotation digit per cell in level[3].
 */
package com.melberen.dp;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.melberen.dp.gameview.GameView;

import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the game tests: the surface Robolectric never creates, the paused clock the
 * game loop and the countdown run on, the real time the java.util.Timer delays take, and touches.
 */
public final class GameHost {
	private GameHost() {}

	public static void createSurface(GameView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets fake and real time pass, a step at a time, until the condition holds (10 s at most). */
	public static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds give 25 s of looper time and 10 s of real sleep.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			// A second idle runs whatever other threads posted during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Touches the tile at a column and row of the board. */
	public static void tap(GameView view, int col, int row) {
		// The width holds eight tiles: on an 800-pixel view, col 2 touches x = 3 * 100 = 300.
		float tile = view.getWidth() / 8f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (col + 1) * tile, (row + 1) * tile, 0));
	}

	/** Touches every free pipe of a level until it stands at the rotation its solution gives. */
	public static void solve(GameView view, String[] level) {
		for (int row = 0; row < 8; row++)
			for (int col = 0; col < 7; col++) {
				// A row takes 29 characters, which is 7 cells of 4 plus one more: row 1, col 2
				// gives 29 + 8 = 37.
				int pos = row * 29 + col * 4;
				if (level[0].charAt(pos + 1) == '0' || level[0].charAt(pos) == 'L')
					continue;
				// Counts forward turns from the current rotation digit to the target, and +4 keeps
				// the result non-negative: '3' to '1' gives (1 - 3 + 4) % 4 = 2 taps.
				int turns = (level[3].charAt(row * 7 + col) - level[0].charAt(pos + 2) + 4) % 4;
				for (int t = 0; t < turns; t++)
					tap(view, col, row);
			}
	}
}
