/*
 * A hint bubble drawn from a cached image. Its alpha starts at 0 and is raised or lowered by
 * SolutionBubbleAnimation. It is visible from construction until a fade to a negative target hides
 * it.
 */
package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.ImageResourceManager;

public class SolutionBubble extends GameObject  implements Drawable{

	protected boolean visible;
	protected int alpha = 0;
	protected short position;
	protected int image;
	protected String cacheKey;
	
	public SolutionBubble(short pos,int image,String cacheKey){
		// Goes through setPosition, so a position at or beyond N_SOLUTIONBUBBLES leaves position
		// at its default of 0.
		setPosition(pos);
		visible = true;
		this.image=image;
		this.cacheKey=cacheKey;
	}
	
	public int getAlpha() {
		return alpha;
	}

	/**
	 * There is no clamping here; SolutionBubbleAnimation.stop() pins the final value to 0 or 255.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		if(position<Constants.N_SOLUTIONBUBBLES){
			this.position = position;
		}
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	@Override
	public Bitmap getImage(int w,int h){
		return ImageResourceManager.getInstance().getCachedImage(image, cacheKey,w,h);
	}
	
}
