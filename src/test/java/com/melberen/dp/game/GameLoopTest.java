/*
 * Starts a GameLoop on a WorldModel whose displayWorld only counts frames, and steers the loop
 * thread's timing through its private lock.
 */
package com.melberen.dp.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;

/** The loop thread's pause, resume and stop. */
@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {

	/** The loop is held at the lock, on its way to wait after a pause, while the resume comes. */
	@Test
	public void aResumeBeforeTheLoopWaitsStillRestartsItAndStopEndsIt() throws Exception {
		AtomicInteger frames = new AtomicInteger();
		GameLoop loop = new GameLoop(new WorldModel(null) {
			@Override
			public void displayWorld() {
				frames.incrementAndGet();
			}
		});
		Field field = GameLoop.class.getDeclaredField("lock");
		field.setAccessible(true);
		Object lock = field.get(loop);
		loop.start();
		// Holding the loop's lock keeps the thread BLOCKED before it can wait, so loopResume lands
		// ahead of the wait.
		synchronized (lock) {
			loop.loopPause();
			while (loop.getState() != Thread.State.BLOCKED)
				Thread.sleep(1);
			loop.loopResume();
		}
		int before = frames.get();
		// Up to 200 x 10 ms for a new frame; join's 2 s limit turns a loop that never ends into a
		// failure, not a hang.
		for (int i = 0; i < 200 && frames.get() == before; i++)
			Thread.sleep(10);
		assertTrue(frames.get() > before);
		loop.setStop();
		loop.join(2000);
		assertFalse(loop.isAlive());
	}
}
