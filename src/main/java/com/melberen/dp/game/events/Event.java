/*
 * Copies a touch event's action and coordinates out of the MotionEvent, together with a source tag
 * and a width and height supplied by the caller. The values can then be queued and read later
 * without keeping the MotionEvent itself.
 */
package com.melberen.dp.game.events;

import android.view.MotionEvent;

public class Event {
	
	private String source;
	
	private int		meAction;	// MotionEvent.getAction
	private float	meX;	// MotionEvent.getX
	private float	meY;	// MotionEvent.getY
	
	private int sizex,sizey;
	
	/**
	 * Only action, x and y are read from evt, all at construction; later changes to evt are not
	 * seen.
	 */
	public Event(String source,MotionEvent evt,int sizex,int sizey){
		this.meAction=evt.getAction();
		this.meX=evt.getX();
		this.meY=evt.getY();
		this.source=source;
		this.sizex=sizex;
		this.sizey=sizey;
	}

	public String getSource() {
		return source;
	}

	public int getSizex() {
		return sizex;
	}

	public int getSizey() {
		return sizey;
	}

	public float getMeX() {
		return meX;
	}

	public float getMeY() {
		return meY;
	}

	public int getMeAction() {
		return meAction;
	}
	
}
