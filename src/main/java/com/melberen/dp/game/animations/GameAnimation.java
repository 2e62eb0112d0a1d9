/*
 * Base for animations driven one frame at a time. step() advances obj and returns false once
 * finished or once obj is null, and stop() applies the final state.
 */
package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.GameObject;

public abstract class GameAnimation {

	public GameAnimation(GameObject obj){
		this.obj=obj;
	}

	protected GameObject obj;
	protected int currentStep,maxStep;

	public GameObject getObj() {
		return obj;
	}

	public abstract boolean step();
	
	public abstract void stop();
	
}
