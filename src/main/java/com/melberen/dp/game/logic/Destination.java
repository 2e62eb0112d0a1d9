/*
 * Holds a destination's colour index, slot position, status code and current animation frame.
 * DestinationAnimation steps the frame and resets a shaking status back to waiting.
 */
package com.melberen.dp.game.logic;

import com.melberen.dp.constants.Constants;

public class Destination extends GameObject{

	public static int
		DEST_STATUS_WAITING=0,
		DEST_STATUS_SHAKING=1,
		DEST_STATUS_DRINKING=2,
		DEST_STATUS_SHAKING2=3;

	protected int status;
	protected short color,position;
	protected int spin,idxFrameCurrent;
	protected boolean staticClose;

	public Destination(short color,short position){
		// The constructor assigns colour and position directly, without the range checks the
		// setters apply.
		this.color=color;
		this.position=position;
		// spin is 0 or 1 with equal odds and has no setter, so it is fixed for the object's life.
		this.spin=(Math.random()<0.5)?0:1;
		// Frame 11 is also the frame DestinationAnimation.stop() restores when a shaking
		// destination returns to waiting.
		this.idxFrameCurrent=11;
		this.staticClose=true;
	}
	
	public int getSpin() {
		return spin;
	}

	public short getColor() {
		return color;
	}

	public void setColor(short color) {
		// A colour index at or beyond COLORS.length leaves the colour unchanged.
		if(color<Constants.COLORS.length){
			this.color = color;
		}
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		if(position<Constants.N_DESTINATIONS){
			this.position = position;
		}
	}

	public void setIdxFrameCurrent(int idxFrameCurrent) {
		this.idxFrameCurrent = idxFrameCurrent;
	}
	
	public int getIdxFrameCurrent() {
		return idxFrameCurrent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isStaticClose() {
		return staticClose;
	}

	public void setStaticClose(boolean staticClose) {
		this.staticClose = staticClose;
	}
	
}
