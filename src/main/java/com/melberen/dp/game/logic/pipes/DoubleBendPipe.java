/*
 * Builds the double-bend tile from two PipePaths that each scale on both axes.
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

/**
 * Two separate bends, left-up and right-down; each swells about the tile corner it turns around.
 */
public class DoubleBendPipe extends AbstractPipe {

	public DoubleBendPipe() {
		tipo = DOUBLE_BEND_PIPE;
		paths = new PipePath[2];
		paths[0] = new PipePath(PipePath.LEFT, PipePath.UP, PipePath.TYPES.DOUBLE_BEND_UPPER);
		// (0, 0) is the corner between the left and up sides.
		paths[0].setsCenterx(0);
		paths[0].setsCentery(0);
		paths[1] = new PipePath(PipePath.RIGHT, PipePath.DOWN, PipePath.TYPES.DOUBLE_BEND_LOWER);
		// (1, 1) is the corner between the right and down sides.
		paths[1].setsCenterx(1);
		paths[1].setsCentery(1);
		for (PipePath pp : paths) {
			pp.setSx(true);
			pp.setSy(true);
		}
	}

}
