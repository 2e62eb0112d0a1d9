/*
 * Walks every level DataManager holds: checks the format of its four strings, plays it on a Board
 * as loaded and again at its solution rotations, and tallies the pipe kinds and mouth colours
 * used. The second test checks UserManager's box and level locks as the last completed level
 * moves.
 */
package com.melberen.dp.managers;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.Board;
import com.melberen.dp.game.logic.AbstractPipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

/** The 80 levels and the box and level locking built on getNBox and getBoxMaxLevels. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	private final DataManager dm = DataManager.getInstance();

	@Test
	public void everyLevelIsWellFormedNotWonAsLoadedAndWonByItsSolution() throws Exception {
		assertEquals(Constants.N_BOXES * dm.getBoxMaxLevels(), dm.getMaxLevels());
		assertEquals(dm.getMaxLevels(), dm.getMaxTimeModeLevels());
		Set<Character> kinds = new HashSet<Character>(), mouths = new HashSet<Character>();
		for (int i = 0; i < dm.getMaxLevels(); i++) {
			String[] lv = dm.getLevelAtIndex(i);
			String at = "level " + i;
			assertArrayEquals(at, lv, dm.getTimeLevelAtIndex(i));
			assertEquals(-1, dm.getInstructions(i));
			// 231 is 8 rows of 29 characters less the last slash; then come 7 mouth digits, 23
			// source digits and 56 solution digits, one per cell.
			assertTrue(at, lv[0].length() >= 231 && lv[1].matches("[0-6]{7}") && lv[2].matches("[0-7]{23}") && lv[3].matches("[0-3]{56}"));
			assertFalse(at, lv[1].equals("0000000"));
			for (int cell = 0; cell < 56; cell++) {
				// Cell n sits at row n / 7, column n % 7, e.g. cell 10 starts at 1 * 29 + 3 * 4 =
				// 41.
				String c = lv[0].substring(cell / 7 * 29 + cell % 7 * 4, cell / 7 * 29 + cell % 7 * 4 + 4);
				assertTrue(at, c.matches("[0L][0-6][0-3][0-7]"));
				// A locked cell must already hold its solution rotation, since the loop below
				// turns only unlocked pipes.
				assertTrue(at, c.charAt(0) != 'L' || c.charAt(2) == lv[3].charAt(cell));
				kinds.add(c.charAt(1));
			}
			for (char m : lv[1].toCharArray())
				mouths.add(m);
			Board b = new Board(lv);
			assertFalse(at, b.tick(1));
			for (AbstractPipe p : b.pipes)
				if (!p.isLocked())
					p.setStaticRotation((short) ((lv[3].charAt((int) p.getPosy() * 7 + (int) p.getPosx()) - '0') * 90));
			b.wm.setFirstRun(true);
			assertTrue(at, b.tick(1));
		}
		// Every pipe kind and every mouth colour, mixed ones included, is played somewhere.
		assertTrue(kinds.containsAll(Arrays.asList('1', '2', '3', '4', '5', '6')));
		assertTrue(mouths.containsAll(Arrays.asList('1', '2', '3', '4', '5', '6')));
	}

	@Test
	public void aBoxOpensWhenTheOneBeforeIsFinished() {
		// Robolectric gives each test fresh preferences, so nothing is completed yet; boxes hold
		// four levels, so level n is in box n / 4.
		UserManager um = UserManager.getInstance(RuntimeEnvironment.getApplication());
		// Nothing done: box 0 is current with level 0 open.
		assertTrue(um.isBoxCurrent(0));
		assertTrue(um.isBoxBlocked(1));
		assertFalse(um.isLevelBlocked(0));
		assertTrue(um.isLevelBlocked(1));
		// Three of box 0's four levels done: still box 0, its last level open.
		um.setLastLevelCompleted(2);
		assertTrue(um.isBoxCurrent(0));
		assertTrue(um.isBoxBlocked(1));
		assertFalse(um.isLevelBlocked(3));
		assertTrue(um.isLevelBlocked(4));
		// Box 0 finished: box 1 opens at its first level, box 0 is done, box 2 stays locked.
		um.setLastLevelCompleted(3);
		assertFalse(um.isBoxCurrent(0));
		assertFalse(um.isBoxBlocked(0));
		assertTrue(um.isBoxCurrent(1));
		assertTrue(um.isBoxBlocked(2));
		assertFalse(um.isLevelBlocked(4));
		assertTrue(um.isLevelBlocked(5));
		// Every level done: no box of the 20 is locked or still current.
		um.setLastLevelCompleted(dm.getMaxLevels() - 1);
		for (int box = 0; box < Constants.N_BOXES; box++)
			assertFalse(um.isBoxBlocked(box) || um.isBoxCurrent(box));
	}
}
