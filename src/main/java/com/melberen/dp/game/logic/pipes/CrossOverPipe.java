/*
 * Builds the crossover tile from two PipePaths, each with its own type so the two directions stay
 * apart, both centred at (0.5, 0.5).
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

/**
 * A horizontal and a vertical path that cross without mixing; each swells in width only.
 */
public class CrossOverPipe extends AbstractPipe {

	public CrossOverPipe() {
		tipo = CROSS_OVER_PIPE;
		paths = new PipePath[2];
		paths[0] = new PipePath(PipePath.RIGHT, PipePath.LEFT, PipePath.TYPES.XOVER_HORIZONTAL);
		// The horizontal path scales only in y, and the vertical one only in x.
		paths[0].setSy(true);
		paths[1] = new PipePath(PipePath.UP, PipePath.DOWN, PipePath.TYPES.XOVER_VERTICAL);
		paths[1].setSx(true);
		for (PipePath pp : paths) {
			pp.setsCenterx(0.5);
			pp.setsCentery(0.5);
		}
	}

}
