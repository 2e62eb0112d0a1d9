/*
 * Changes a solution bubble's alpha by targetValue, spread over maxStep calls. A positive target
 * ends fully opaque; a negative target ends at 0 and hides the bubble.
 */
package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.SolutionBubble;

public class SolutionBubbleAnimation extends GameAnimation {
	
	private double targetValue;
	private double stepIncrease;
	
	public SolutionBubbleAnimation(SolutionBubble bubble,double targetValue,int maxStep){
		super(bubble);
		this.maxStep=maxStep;
		this.targetValue=targetValue;
		this.stepIncrease=targetValue/maxStep;
	}

	@Override
	public boolean step() {
		boolean running=false;
		if(obj!=null){
			SolutionBubble bubble=(SolutionBubble)obj;
			// The increment is cast to int on each call. For example, target 255 over 10 steps
			// adds 25 per step, reaching 250 before stop() sets 255.
			bubble.setAlpha(bubble.getAlpha()+(int)stepIncrease);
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
			SolutionBubble bubble=(SolutionBubble)obj;
			bubble.setAlpha(targetValue>0?255:0);
			if(targetValue<0){
				bubble.setVisible(false);
			}
			obj=null;
		}
	}
	
}
