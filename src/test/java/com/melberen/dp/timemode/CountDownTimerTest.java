/*
 * Feeds a TimerListener that logs each tick's remaining milliseconds and counts finishes, and
 * moves the main looper's clock with pass.
 */
package com.melberen.dp.timemode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The countdown as TimeMode drives it, on the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {
	private final List<Long> ticks = new ArrayList<Long>();
	private int finishes;

	private final TimerListener listener = new TimerListener() {
		public void timerTick(long millisUntilFinished) {
			ticks.add(millisUntilFinished);
		}

		public void timerFinish() {
			finishes++;
		}
	};

	private static void pass(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void ticksPausesWithItsTimeKeptResumesAndFinishesOnce() {
		TimeMode tm = new TimeMode();
		tm.start(listener, 2000);
		pass(1200);
		tm.toggle(true);
		pass(5000);
		// Ticks come every 500 ms from 2000; paused at 1200 ms with 800 left, then on resume a
		// tick at once, 300 at +500 ms and one finish at +800.
		assertEquals(Arrays.asList(2000L, 1500L, 1000L), ticks);
		tm.toggle(false);
		pass(5000);
		assertEquals(Arrays.asList(2000L, 1500L, 1000L, 800L, 300L), ticks);
		assertEquals(1, finishes);
	}

	@Test
	public void aCancelledCountdownCallsNothingMore() {
		// The same 2000 ms and 500 ms steps, built directly rather than through TimeMode.
		CountDownTimer t = new CountDownTimer(2000, 500, true);
		t.setListener(listener);
		t.create();
		// Ticks at 0 and 500 ms come before the cancel at 600.
		pass(600);
		t.cancel();
		pass(5000);
		assertEquals(Arrays.asList(2000L, 1500L), ticks);
		assertEquals(0, finishes);
		assertFalse(t.isRunning());
	}
}
