/*
 * Builds the cross tile as a single PipePath over all four sides, unlike the crossover's two,
 * scaling on both axes about the centre (0.5, 0.5).
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

/**
 * One path joining all four sides; it swells about the tile centre.
 */
public class CrossPipe extends AbstractPipe {

	public CrossPipe() {
		tipo = CROSS_PIPE;
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.UP, PipePath.RIGHT, PipePath.DOWN, PipePath.LEFT, PipePath.TYPES.X);
		paths[0].setsCenterx(0.5);
		paths[0].setsCentery(0.5);
		paths[0].setSx(true);
		paths[0].setSy(true);
	}

}
