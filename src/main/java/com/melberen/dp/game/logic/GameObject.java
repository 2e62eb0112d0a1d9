/*
 * Holds the position, size, z and id that every world object shares. The fields are protected so
 * subclasses use them directly, and the setters store values as given, with no checks.
 */
package com.melberen.dp.game.logic;

/**
 * Base of everything the world model holds and the painters draw. For pipes the position is the
 * grid column and row; for images position and size are fractions of the view.
 */
public abstract class GameObject {

	protected double posx, posy, sizex, sizey;
	/**
	 * An int, unlike the double coordinates; WorldModel sets it to 0 on each tick for ZMobile
	 * objects.
	 */
	protected int posz;
	protected String id;

	public void setPosition(double posx, double posy) {
		this.posx = posx;
		this.posy = posy;
	}

	public double getPosx() {
		return posx;
	}

	public double getPosy() {
		return posy;
	}

	public void setSize(double sizex, double sizey) {
		this.sizex = sizex;
		this.sizey = sizey;
	}

	public double getSizex() {
		return sizex;
	}

	public double getSizey() {
		return sizey;
	}

	public int getPosz() {
		return posz;
	}

	public void setPosz(int posz) {
		this.posz = posz;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
