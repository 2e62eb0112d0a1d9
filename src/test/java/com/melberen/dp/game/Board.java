/*
 * Lets game tests run a real WorldModel without the activity: the constructor fills it through
 * MainActivity's private loadLevel, registerGameObject collects the pipes, and the handler records
 * every message. touch queues events on the shared EventQ, which take effect during tick; tick
 * then idles the looper so the messages land in whats and score.
 */
package com.melberen.dp.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.melberen.dp.MainActivity;
import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A WorldModel loaded by MainActivity's own loadLevel, on a 480 x 600 view, with its pipes and the
 * handler messages it sent (0 win, 1 score) at hand.
 */
public class Board {
	public final List<AbstractPipe> pipes = new ArrayList<AbstractPipe>();
	public final List<Integer> whats = new ArrayList<Integer>();
	public int score = -1;
	/**
	 * Bound to the main looper, so messages arrive only when tick idles it.
	 */
	public final WorldModel wm = new WorldModel(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			whats.add(m.what);
			if (m.what == 1)
				score = (Integer) m.obj;
		}
	}) {
		@Override
		public void registerGameObject(GameObject go) {
			super.registerGameObject(go);
			if (go instanceof AbstractPipe)
				pipes.add((AbstractPipe) go);
		}
	};

	public Board(String[] level) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		UserManager.getInstance(ctx);
		SoundManager.getInstance().initSounds(ctx);
		SoundManager.getInstance().loadSounds();
		while (EventQ.getInstance().dequeue() != null);
		Method load = MainActivity.class.getDeclaredMethod("loadLevel", String[].class, WorldModel.class);
		load.setAccessible(true);
		// Invoked on a MainActivity made with new, not run through its lifecycle.
		load.invoke(new MainActivity(), level, wm);
	}

	public AbstractPipe at(int col, int row) {
		for (AbstractPipe p : pipes)
			if (p.getPosx() == col && p.getPosy() == row)
				return p;
		return null;
	}

	/** Runs n ticks, delivers the messages and tells whether the win came. */
	public boolean tick(int n) {
		for (int i = 0; i < n; i++)
			wm.updateWorld();
		shadowOf(Looper.getMainLooper()).idle();
		// whats keeps every message since construction, so once the win is seen, later ticks also
		// return true.
		return whats.contains(0);
	}

	public static void touch(float x, float y) {
		EventQ.getInstance().newEvent("EVENT_CATEGORY_MAIN", MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0), 480, 600);
	}

	/**
	 * A level in loadLevel's format from mouths, sources (spaces dropped) and cells given as row,
	 * column and the cell's four characters, e.g. "730410"; a later cell replaces an earlier one.
	 */
	public static String[] level(String mouths, String sources, String... cells) {
		StringBuilder b = new StringBuilder();
		for (int row = 0; row < 8; row++)
			b.append("0000000000000000000000000000/");
		for (String c : cells)
			b.replace((c.charAt(0) - '0') * 29 + (c.charAt(1) - '0') * 4, (c.charAt(0) - '0') * 29 + (c.charAt(1) - '0') * 4 + 4, c.substring(2));
		return new String[] {b.toString(), mouths, sources.replace(" ", ""), String.format("%056d", 0)};
	}
}
