package com.melberen.dp.game.logic;

/**
 * Marks objects whose z WorldModel resets to 0 on every tick.
 */
public interface ZMobile {
}
