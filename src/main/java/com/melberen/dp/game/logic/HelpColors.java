/*
 * An overlay image that stays hidden until setVisible(true). Its bitmap is fetched at the
 * requested size from ImageResourceManager using the resource id and cacheKey given at
 * construction.
 */
package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.managers.ImageResourceManager;

public class HelpColors extends GameObject implements Drawable{

	protected boolean visible = false;
	protected int image;
	protected String cacheKey;
	
	public HelpColors(int image,String cacheKey){
		this.image=image;
		this.cacheKey=cacheKey;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	@Override
	public Bitmap getImage(int w,int h){
		return ImageResourceManager.getInstance().getCachedImage(image, cacheKey, w, h);
	}

}
