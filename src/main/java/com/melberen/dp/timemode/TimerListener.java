/*
 * Callbacks a countdown timer uses for each tick and when it finishes.
 */
package com.melberen.dp.timemode;

public interface TimerListener {
	public void timerTick(long millisUntilFinished);
	public void timerFinish();
}
