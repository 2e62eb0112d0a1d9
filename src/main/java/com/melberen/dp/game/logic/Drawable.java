/*
 * One call, getImage, maps a requested width and height to a Bitmap.
 */
package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

/**
 * An object that hands its painter a bitmap of the requested size.
 */
public interface Drawable {
	public Bitmap getImage(int w, int h);
}
