/*
 * Fades each selected path of a pipe from its colour at construction to a target colour over
 * maxStep calls, while swelling and shrinking its scale. The constructor snapshots the start
 * colours and the signed per-channel deltas. step() interpolates linearly from that snapshot.
 * stop() snaps to the exact targets, resets the scale to 1.0 and clears obj, so later calls do
 * nothing.
 */
package com.melberen.dp.game.animations;

import android.graphics.Color;

import com.melberen.dp.game.logic.AbstractPipe;

public class PipeBumpAnimation extends GameAnimation {
	
	private int[] targetValues;
	private boolean[] animatedPaths;
	private double stepIncrease;
	private short[] rDeltaValues,gDeltaValues,bDeltaValues,rTargetValues,gTargetValues,bTargetValues;
	private int[] currentValues;
	private int maxStepMezzi;
	
	public PipeBumpAnimation(AbstractPipe obj,int[] targetValues,boolean[] animatedPaths,int maxStep){
		super(obj);
		this.maxStep=maxStep;
		this.targetValues=targetValues;
		this.animatedPaths=animatedPaths;
		// Integer half of maxStep; for example 10 gives 5, the step where scaling turns from
		// growing to shrinking.
		this.maxStepMezzi=maxStep/2;
		this.stepIncrease=(double)1/maxStep;
		rDeltaValues = new short[obj.getPaths().length];
		gDeltaValues = new short[obj.getPaths().length];
		bDeltaValues = new short[obj.getPaths().length];
		rTargetValues = new short[obj.getPaths().length];
		gTargetValues = new short[obj.getPaths().length];
		bTargetValues = new short[obj.getPaths().length];
		this.currentValues=new int[obj.getPaths().length];
		// targetValues and animatedPaths are indexed by path, so both must be at least as long as
		// getPaths().
		for(int i=0;i<obj.getPaths().length;i++){
			this.currentValues[i]=obj.getPaths()[i].getCurrentRGBColor();
			this.rTargetValues[i]=(short)Color.red(targetValues[i]);
			this.gTargetValues[i]=(short)Color.green(targetValues[i]);
			this.bTargetValues[i]=(short)Color.blue(targetValues[i]);
			// Deltas can be negative and fit in a short (-255..255). For example, red from 200 to
			// 50 gives -150, and at step 5 of 10 red is 200-75=125.
			this.rDeltaValues[i]=(short)(rTargetValues[i]-Color.red(currentValues[i]));
			this.gDeltaValues[i]=(short)(gTargetValues[i]-Color.green(currentValues[i]));
			this.bDeltaValues[i]=(short)(bTargetValues[i]-Color.blue(currentValues[i]));
		}
	}

	@Override
	public boolean step() {
		boolean running=false;
		if(obj!=null){
			currentStep++;
			AbstractPipe pipe=(AbstractPipe)obj;
			for(int i=0;i<pipe.getPaths().length;i++){
				if(animatedPaths[i]){
					double step=stepIncrease*currentStep;
					int r=(int)(Color.red(currentValues[i])+rDeltaValues[i]*step);
					int g=(int)(Color.green(currentValues[i])+gDeltaValues[i]*step);
					int b=(int)(Color.blue(currentValues[i])+bDeltaValues[i]*step);
					pipe.getPaths()[i].setCurrentRGBColor(Color.rgb(r, g, b));
					// Scale is 1+0.5·t/maxStep up to the midpoint and 1.5-0.5·t/maxStep after it.
					// With maxStep 10 that gives 1.25 at step 5 and 1.0 at step 10.
					if(currentStep<=maxStepMezzi){
						pipe.getPaths()[i].setCurrentScale(1.0+(stepIncrease*currentStep*0.5));
					}else{
						pipe.getPaths()[i].setCurrentScale(1.5-(stepIncrease*currentStep*0.5));
					}
				}
			}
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
			for(int i=0;i<pipe.getPaths().length;i++){
				if(animatedPaths[i]){
					pipe.getPaths()[i].setCurrentRGBColor(targetValues[i]);
					pipe.getPaths()[i].setCurrentScale(1.0);
				}
			}
			// Clearing obj makes any later step() return false and any later stop() do nothing.
			obj=null;
		}
	}
	
}
