/*
 * Represents a fluid source with a colour index and a slot position, both range-checked against
 * Constants. Every source is drawn from the same cached image.
 */
package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.ImageResourceManager;
import com.melberen.plumberflow.R;

public class Source extends GameObject implements Drawable {

	protected short color, position;

	public Source(short color, short position) {
		// Both values pass through the setters, so an out-of-range input leaves that field at its
		// default of 0.
		setColor(color);
		setPosition(position);
	}

	public short getColor() {
		return color;
	}

	public void setColor(short color) {
		if (color < Constants.COLORS.length) {
			this.color = color;
		}
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		if (position < Constants.N_SOURCES) {
			this.position = position;
		}
	}
	
	@Override
	public Bitmap getImage(int w,int h){
		// The same resource and key are used for every Source, whatever its colour.
		return ImageResourceManager.getInstance().getCachedImage(R.drawable.source, "source",w,h);
	}

}
