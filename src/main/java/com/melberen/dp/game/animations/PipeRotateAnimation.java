/*
 * Rotates a pipe from its current rotation toward targetValue in maxStep equal increments. stop()
 * then writes targetValue % 360 and releases the pipe, so the stored rotation stays within
 * -359..359.
 */
package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.AbstractPipe;

public class PipeRotateAnimation extends GameAnimation {
	
	private double targetValue;
	private double stepIncrease;
	
	public PipeRotateAnimation(AbstractPipe obj,double targetValue,int maxStep){
		super(obj);
		this.maxStep=maxStep;
		this.targetValue=targetValue;
		// For example, rotation 0 to target 90 over 6 steps gives an increment of 15.
		this.stepIncrease=(targetValue-obj.getCurrentRotation())/maxStep;
	}

	@Override
	public boolean step() {
		boolean running=false;
		if(obj!=null){
			AbstractPipe pipe=(AbstractPipe)obj;
			// The sum is cast to short on every call, and stop() afterwards overwrites it with the
			// exact normalised target.
			pipe.setCurrentRotation((short)(pipe.getCurrentRotation()+stepIncrease));
			currentStep++;
			if(currentStep>=maxStep){
				stop();
			}else{
				running=true;
			}
		}
		return running;
	}

	@Override
	public void stop() {
		if(obj!=null){
			AbstractPipe pipe=(AbstractPipe)obj;
			pipe.setCurrentRotation((short)(targetValue%360));
			obj=null;
		}
	}
	
}
