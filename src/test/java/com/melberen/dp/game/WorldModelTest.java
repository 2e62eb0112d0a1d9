/*
 * Builds small levels with Board.level, lets Board.tick run the world, and reads back pipe
 * colours, rotations, the score and the win message.
 */
package com.melberen.dp.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melberen.dp.game.Board.level;
import static org.junit.Assert.*;

/** The flow, touch and win rules WorldModel applies to the six pipes, on levels in loadLevel's format. */
@RunWith(RobolectricTestRunner.class)
public class WorldModelTest {
	/**
	 * Flags read red, yellow, blue, so orange is red and yellow together, as the T in MIXED mixes
	 * them.
	 */
	private static final boolean[] WHITE = {false, false, false}, RED = {true, false, false},
			BLUE = {false, false, true}, ORANGE = {true, true, false};

	private static boolean[] colour(Board b, int col, int row, int path) {
		return b.at(col, row).getPaths()[path].getStaticColor();
	}

	/**
	 * Red pours from the top of column 0 through a turned linear, a cross, a crossover, a T and a
	 * double bend to a bend turned the wrong way, then down a locked linear and three more to a red
	 * mouth under column 3.
	 */
	@Test
	public void waterFlowsThroughEveryKindAndATouchTurnsTheTileUnderIt() throws Exception {
		Board b = new Board(level("0001000", "00000000 1000000 00000000",
				"000420", "100600", "110500", "120120", "220210", "230310", "33L400", "430400", "530420", "630400", "730420"));
		// The bend at column 3, row 2 faces the wrong way, so the water stops there and the paths
		// after it stay white.
		assertFalse(b.tick(1));
		for (int[] p : new int[][] {{0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {2, 1, 0}, {2, 2, 0}})
			assertArrayEquals(RED, colour(b, p[0], p[1], p[2]));
		assertArrayEquals(WHITE, colour(b, 1, 1, 1));
		assertArrayEquals(WHITE, colour(b, 2, 2, 1));
		assertArrayEquals(WHITE, colour(b, 3, 2, 0));
		assertArrayEquals(WHITE, colour(b, 3, 7, 0));

		// Tiles are 480 / 8 = 60 wide after a half-tile margin: the locked linear at column 3, row
		// 3 stays, and a touch just inside the corner of column 3, row 2 turns that bend.
		Board.touch(240, 240);
		// Column c spans x from 30 + 60c to 90 + 60c, so 240, 240 is the middle of column 3, row
		// 3, and 211, 209 falls one pixel inside column 3, row 2.
		Board.touch(211, 209);
		// The win is reported on the fourth tick after the touches, not in the first three.
		assertFalse(b.tick(3));
		assertTrue(b.tick(1));
		assertEquals(0, b.at(3, 3).getStaticRotation());
		// A rotation is the cell's third digit times 90: this bend started at 1, 90 degrees, and
		// one touch turned it to 180.
		assertEquals(180, b.at(3, 2).getStaticRotation());
		assertEquals(90, b.at(2, 2).getStaticRotation());
		assertEquals(180, b.at(2, 1).getStaticRotation());
		for (int row = 2; row < 8; row++)
			assertArrayEquals(RED, colour(b, 3, row, 0));
		// 11 coloured paths score 10 each.
		assertEquals(110, b.score);
	}

	@Test
	public void touchesBeyondTwentyInOneTickWaitForTheNext() throws Exception {
		Board b = new Board(level("1000000", "00000000 0000000 00000000", "000400"));
		// 60, 60 hits the tile at 0, 0; twenty turns of 90 degrees make 1800, back to 0, and the
		// 21st turns it to 90 on the next tick.
		for (int i = 0; i < 21; i++)
			Board.touch(60, 60);
		b.tick(1);
		assertEquals(0, b.at(0, 0).getStaticRotation());
		b.tick(1);
		assertEquals(90, b.at(0, 0).getStaticRotation());
	}

	private static final String SOURCES = "12000000 0000000 00000013";
	// Red (left of row 7) and yellow (left of row 6) meet in a T above column 0; red (right of
	// row 6) and blue (right of row 7) cross in a crossover above column 6, blue turning down to
	// column 5.
	private static final String[] MIXED = {"600320", "700130", "660310", "760500", "750310"};

	private static boolean wins(String mouths, String... more) throws Exception {
		String[] cells = new String[MIXED.length + more.length];
		System.arraycopy(MIXED, 0, cells, 0, MIXED.length);
		System.arraycopy(more, 0, cells, MIXED.length, more.length);
		// Extra cells come after MIXED, so one at the same row and column replaces the MIXED cell.
		return new Board(level(mouths, SOURCES, cells)).tick(1);
	}

	@Test
	public void coloursMixAndACrossoverKeepsThemApart() throws Exception {
		Board b = new Board(level("4000031", SOURCES, MIXED));
		assertTrue(b.tick(1));
		assertArrayEquals(ORANGE, colour(b, 0, 7, 0));
		assertArrayEquals(ORANGE, colour(b, 0, 6, 0));
		assertArrayEquals(BLUE, colour(b, 6, 7, 0));
		assertArrayEquals(RED, colour(b, 6, 7, 1));
		assertArrayEquals(BLUE, colour(b, 5, 7, 0));
		// A cross in place of the crossover mixes red and blue, so neither mouth gets its colour.
		assertFalse(wins("4000031", "760600"));
	}

	@Test
	public void theWinNeedsEveryMouthsColourComingDownAndEveryCheckpoint() throws Exception {
		// A cell's fourth digit sets a checkpoint colour: 1 on the red path at column 6, row 6
		// wins, and 3 there does not.
		assertTrue(wins("4000031", "660311"));
		// Orange at a red mouth, a mouth with no water, blue that turns away from its mouth.
		assertFalse(wins("1000031"));
		assertFalse(wins("4002031"));
		// Rotation 0 in place of 1 at column 5, row 7 turns the blue path away.
		assertFalse(wins("4000031", "750300"));
		// A checkpoint carrying another colour, and one water never reaches.
		assertFalse(wins("4000031", "660313"));
		assertFalse(wins("4000031", "030401"));
	}
}
