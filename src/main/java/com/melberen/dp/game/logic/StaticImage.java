/*
 * A fixed image with no state beyond a resource id and a cache key; the bitmap of the requested
 * size is obtained from ImageResourceManager.
 */
package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.managers.ImageResourceManager;

public class StaticImage extends GameObject implements Drawable{
	
	protected int image;
	protected String cacheKey;
	
	public StaticImage(int image,String cacheKey){
		this.image=image;
		this.cacheKey=cacheKey;
	}
	
	@Override
	public Bitmap getImage(int w,int h){
		return ImageResourceManager.getInstance().getCachedImage(image, cacheKey,w,h);
	}
	
}
