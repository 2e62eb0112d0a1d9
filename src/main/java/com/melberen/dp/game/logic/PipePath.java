/*
 * Models one channel inside a pipe. It holds the sides it links, its shape type, boolean RGB flags
 * for the current and static colours, and render state such as centre, scale and tint.
 * updateStaticRGBColor turns the static flag triple into a palette colour. setCurrentRGBColor
 * keeps a LightingColorFilter in step with the tint used for drawing. PipeBumpAnimation drives the
 * current colour and scale each frame.
 */
package com.melberen.dp.game.logic;

import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.ImageResourceManager;

public class PipePath implements Drawable {

	/**
	 * RCOLOR, GCOLOR and BCOLOR index the component flag arrays; UP to LEFT are angles in degrees.
	 */
	public static final int
		RCOLOR=0,
		GCOLOR=1,
		BCOLOR=2,
		UP=0,
		RIGHT=90,
		DOWN=180,
		LEFT=270;
	protected double sCenterx, sCentery;
	protected double currentScaleX = 1;
	protected double currentScaleY = 1;
	/**
	 * sx and sy choose which axes setCurrentScale changes. Both start false, so scaling does
	 * nothing until one of them is set.
	 */
	protected boolean sx, sy;
	private int currentRGBColor = Constants.COLORS[0];
	private int staticRGBColor = Constants.COLORS[0];
	private short[] links;
	private boolean[] currentColor = new boolean[3];
	private boolean[] staticColor = new boolean[3];
	private boolean connected = false;
	private TYPES type;
	/**
	 * Multiplies each pixel's channels by currentRGBColor's channels and adds nothing.
	 */
	private LightingColorFilter lcf;

	public PipePath(TYPES t) {
		this.type = t;
		// Built from the initial colour, so getLcf() is not null before the first colour change.
		lcf = new LightingColorFilter(currentRGBColor, 0);
	}

	public PipePath(int l1, int l2, TYPES t) {
		this(t);
		// links holds 2, 3 or 4 entries depending on the constructor; the single-argument
		// constructor leaves it null.
		links = new short[2];
		links[0] = (short) l1;
		links[1] = (short) l2;
	}

	public PipePath(int l1, int l2, int l3, TYPES t) {
		this(t);
		links = new short[3];
		links[0] = (short) l1;
		links[1] = (short) l2;
		links[2] = (short) l3;
	}

	public PipePath(int l1, int l2, int l3, int l4, TYPES t) {
		this(t);
		links = new short[4];
		links[0] = (short) l1;
		links[1] = (short) l2;
		links[2] = (short) l3;
		links[3] = (short) l4;
	}

	public short[] getLinks() {
		return links;
	}

	public void updateStaticRGBColor() {
		staticRGBColor = Constants.COLORS[0];
		// Linear search in which the first palette entry whose bit triple equals staticColor wins;
		// if none matches, the colour stays COLORS[0].
		for (short i = 0; i < Constants.COLORS_BITS.length; i++) {
			if (staticColor[0] == Constants.COLORS_BITS[i][0]
					&& staticColor[1] == Constants.COLORS_BITS[i][1]
					&& staticColor[2] == Constants.COLORS_BITS[i][2]) {
				staticRGBColor = Constants.COLORS[i];
				break;
			}
		}
	}

	public int getStaticRGBColor() {
		return staticRGBColor;
	}

	public void setStaticRGBColor(int staticRGBColor) {
		this.staticRGBColor = staticRGBColor;
	}

	public int getCurrentRGBColor() {
		return currentRGBColor;
	}

	public void setCurrentRGBColor(int currentRGBColor) {
		this.currentRGBColor = currentRGBColor;
		// A new filter is made on every colour change, including each PipeBumpAnimation step, so
		// getLcf() always matches the current colour.
		this.lcf = new LightingColorFilter(currentRGBColor, 0);
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect(boolean c) {
		this.connected = c;
	}

	public boolean[] getCurrentColor() {
		return currentColor;
	}

	public void setCurrentColor(boolean[] color) {
		this.currentColor = color;
	}

	public boolean[] getStaticColor() {
		return staticColor;
	}

	/**
	 * Stores the reference, so eraseStaticColor and the component setters then modify the caller's
	 * array.
	 */
	public void setStaticColor(boolean[] color) {
		this.staticColor = color;
	}

	public boolean getCurrentColorComponent(int component) {
		return currentColor[component];
	}

	public void setCurrentColorComponent(boolean color, int component) {
		this.currentColor[component] = color;
	}

	public boolean getStaticColorComponent(int component) {
		return staticColor[component];
	}
	
	public void setStaticColorComponent(boolean color, int component) {
		this.staticColor[component] = color;
	}

	/**
	 * Clears the flags in place; staticRGBColor changes only when updateStaticRGBColor is called
	 * afterwards.
	 */
	public void eraseStaticColor() {
		for (int i = 0; i < 3; i++) {
			this.staticColor[i] = false;
		}
	}

	public TYPES getType() {
		return type;
	}

	public void setType(TYPES type) {
		this.type = type;
	}

	public double getsCenterx() {
		return sCenterx;
	}

	public void setsCenterx(double sCenterx) {
		this.sCenterx = sCenterx;
	}

	public double getsCentery() {
		return sCentery;
	}

	public void setsCentery(double sCentery) {
		this.sCentery = sCentery;
	}

	public boolean isSx() {
		return sx;
	}

	public void setSx(boolean sx) {
		this.sx = sx;
	}

	public boolean isSy() {
		return sy;
	}

	public void setSy(boolean sy) {
		this.sy = sy;
	}

	public double getCurrentScaleX() {
		return currentScaleX;
	}

	public double getCurrentScaleY() {
		return currentScaleY;
	}
	
	/**
	 * Only the axes flagged by sx or sy follow. For example, sx true and sy false gives a
	 * horizontal stretch only.
	 */
	public void setCurrentScale(double currentScale) {
		if(sx){
			this.currentScaleX = currentScale;
		}
		if(sy){
			this.currentScaleY = currentScale;
		}
	}

	public LightingColorFilter getLcf() {
		return lcf;
	}

	@Override
	public Bitmap getImage(int w,int h){
		// The image is chosen only by type and size, and the tint is applied separately through
		// getLcf().
		return ImageResourceManager.getInstance().getPipePathImage(w,h,this.type);
	}

	public enum TYPES {
		T,
		DOUBLE_BEND_UPPER,
		DOUBLE_BEND_LOWER,
		BEND,
		LINEAR,
		XOVER_HORIZONTAL,
		XOVER_VERTICAL,
		X
	}
}
