/*
 * Counts against a fixed endTime on the elapsed-realtime clock, so a late handler callback never
 * makes the count drift. setListener must come before create or resume, because the first tick
 * calls the listener at once. pause stores the remainder in millisLeft, and start rebuilds endTime
 * from it.
 */
package com.melberen.dp.timemode;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown run on the main thread: while running it calls timerTick with the time left every
 * interval, and timerFinish once at zero. A pause keeps the time left; a cancelled timer calls
 * nothing more.
 */
public class CountDownTimer {

	/**
	 * While running, endTime is what counts; millisLeft is refreshed only by each tick.
	 */
	private long millisLeft, interval, endTime;
	private boolean runAtStart, running, paused;
	private TimerListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable tick = new Runnable() {
		public void run() {
			// Recomputed rather than decremented, so a callback that runs 30 ms late still reports
			// the real remainder.
			millisLeft = endTime - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				millisLeft = 0;
				running = false;
				listener.timerFinish();
			} else {
				listener.timerTick(millisLeft);
				// The last wait is cut short so the finish comes at zero, not after it.
				handler.postDelayed(this, Math.min(interval, millisLeft));
			}
		}
	};

	public CountDownTimer(long millis, long interval, boolean runAtStart) {
		this.millisLeft = millis;
		this.interval = interval;
		this.runAtStart = runAtStart;
	}

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts counting at once, with a first tick, when runAtStart; otherwise waits paused for
	 * resume().
	 */
	public void create() {
		if (runAtStart)
			start();
		else
			paused = true;
	}

	private void start() {
		running = true;
		paused = false;
		endTime = SystemClock.elapsedRealtime() + millisLeft;
		handler.post(tick);
	}

	public void cancel() {
		handler.removeCallbacks(tick);
		running = false;
		paused = false;
	}

	public void pause() {
		if (running) {
			handler.removeCallbacks(tick);
			// Clamped at 0, so resuming then posts one tick that finishes at once.
			millisLeft = Math.max(0, endTime - SystemClock.elapsedRealtime());
			running = false;
			paused = true;
		}
	}

	public void resume() {
		// Ignored unless paused, so it neither restarts a running timer nor revives a cancelled
		// one, because cancel clears paused.
		if (paused)
			start();
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isPaused() {
		return paused;
	}

}
