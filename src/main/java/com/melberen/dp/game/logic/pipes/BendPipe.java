/*
 * Builds the bend tile: tipo tags the kind, and one PipePath from up to right scales on both axes
 * about the point (1, 0).
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

/**
 * One bend joining up and right; it swells about the upper right corner it turns around.
 */
public class BendPipe extends AbstractPipe {

	public BendPipe() {
		tipo = BEND_PIPE;
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.UP, PipePath.RIGHT, PipePath.TYPES.BEND);
		paths[0].setsCenterx(1);
		paths[0].setsCentery(0);
		paths[0].setSx(true);
		paths[0].setSy(true);
	}

}
