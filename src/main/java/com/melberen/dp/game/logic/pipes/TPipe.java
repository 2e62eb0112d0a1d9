/*
 * Builds the T tile: one three-sided PipePath scaling on both axes about (0.5, 0.5), with down the
 * only side it leaves out.
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

/**
 * One path joining left, up and right; it swells about the tile centre.
 */
public class TPipe extends AbstractPipe {

	public TPipe() {
		tipo = T_PIPE;
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.LEFT, PipePath.UP, PipePath.RIGHT, PipePath.TYPES.T);
		paths[0].setsCenterx(0.5);
		paths[0].setsCentery(0.5);
		paths[0].setSx(true);
		paths[0].setSy(true);
	}

}
