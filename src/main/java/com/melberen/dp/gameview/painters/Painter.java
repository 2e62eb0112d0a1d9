/*
 * Subclasses draw one object onto a Canvas and are told whether to draw it reduced; enabled is a
 * public field that starts false.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;

import com.melberen.dp.game.logic.GameObject;

/**
 * Draws one kind of GameObject. GameView skips a painter whose enabled flag is false.
 */
public abstract class Painter {
    public boolean enabled;

    public abstract void draw(GameObject obj, Canvas canvas, boolean reduced);
}
