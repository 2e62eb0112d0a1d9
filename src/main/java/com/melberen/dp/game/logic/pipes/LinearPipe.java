/*
 * Builds the straight tile: one PipePath from up to down, centred at (0.5, 0.5).
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

/**
 * One straight path from up to down; it swells in width only.
 */
public class LinearPipe extends AbstractPipe {

	public LinearPipe() {
		tipo = LINEAR_PIPE;
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.UP, PipePath.DOWN, PipePath.TYPES.LINEAR);
		paths[0].setsCenterx(0.5);
		paths[0].setsCentery(0.5);
		// Only sx is set, so the path scales across its width, never along its length.
		paths[0].setSx(true);
	}

}
