/*
 * Holds the state common to a board pipe: a type code, a lock flag, a static and a current
 * rotation, three checkpoint colour flags and the PipePath array it exposes. PipeRotateAnimation
 * moves currentRotation, and PipeBumpAnimation recolours and scales the paths.
 */
package com.melberen.dp.game.logic;

public abstract class AbstractPipe extends GameObject implements ZMobile {
	
	public static final int
		NULL_PIPE=0,
		T_PIPE=1,
		DOUBLE_BEND_PIPE=2,
		BEND_PIPE=3,
		LINEAR_PIPE=4,
		CROSS_OVER_PIPE=5,
		CROSS_PIPE=6;
	
	/**
	 * Three flags at index 0..2; the component accessors throw ArrayIndexOutOfBoundsException for
	 * any other index.
	 */
	protected boolean[] checkpointColor=new boolean[3];
	protected int tipo;
	protected boolean locked;
	protected short staticRotation,currentRotation;
	protected PipePath paths[];
	
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public short getStaticRotation() {
		return staticRotation;
	}

	public void setStaticRotation(short staticRotation) {
		this.staticRotation = staticRotation;
	}

	public short getCurrentRotation() {
		return currentRotation;
	}

	public void setCurrentRotation(short currentRotation) {
		this.currentRotation = currentRotation;
	}

	/**
	 * Returns the array itself, so writes through it change this pipe.
	 */
	public boolean[] getCheckpointColor() {
		return checkpointColor;
	}

	/**
	 * Stores the given array, not a copy, so later component writes go into the caller's array.
	 */
	public void setCheckpointColor(boolean[] checkpointColor) {
		this.checkpointColor = checkpointColor;
	}
	
	public boolean getCheckpointColorComponent(int component){
		return checkpointColor[component];
	}
	
	public void setCheckpointColorComponent(boolean color,int component){
		this.checkpointColor[component] = color;
	}

	public PipePath[] getPaths() {
		return paths;
	}
	
}
