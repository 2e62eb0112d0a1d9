/*
 * Steps a Destination's frame index by one every second call to step(), wrapping at 0 and maxStep
 * when looping and clamping there otherwise. stop() then pins the final frame. Shaking
 * destinations are also returned to the waiting state.
 */
package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.Destination;

public class DestinationAnimation extends GameAnimation {
	
	private int targetValue;
	private boolean loop;
	private int stepIncrease,counter;
	
	public DestinationAnimation(Destination dest,int targetValue,int maxStep,boolean loop){
		super(dest);
		this.maxStep=maxStep;
		this.targetValue=targetValue;
		this.loop=loop;
		// A target of 0 makes the frames count down; any other target makes them count up.
		stepIncrease=(targetValue==0)?-1:1;
		counter=0;
	}

	@Override
	public boolean step() {
		boolean running=false;
		if(obj!=null){
			counter++;
			// On odd calls the method only reports running, so the frame moves once per two calls;
			// four calls move it two frames.
			if(counter<2){
				running=true;
			}else{
				counter=0;
				Destination dest=(Destination)obj;
				if(dest.getIdxFrameCurrent()+stepIncrease>maxStep){				
					if(loop){
						dest.setIdxFrameCurrent(0);
					}else{
						dest.setIdxFrameCurrent(maxStep);
					}
				}else if(dest.getIdxFrameCurrent()+stepIncrease<0){
					if(loop){
						dest.setIdxFrameCurrent(maxStep);
					}else{
						dest.setIdxFrameCurrent(0);
					}
				}else{
					dest.setIdxFrameCurrent(dest.getIdxFrameCurrent()+stepIncrease);
				}
				// Looping animations never advance currentStep, so they keep running until stop()
				// is called from outside.
				if(!loop){
					currentStep++;
				}
				if(currentStep>=maxStep){
					stop();
				}else{
					running=true;
				}
			}
		}
		return running;
	}

	@Override
	public void stop() {
		if(obj!=null){
			Destination dest=(Destination)obj;
			dest.setIdxFrameCurrent(targetValue);
			// A shaking destination goes back to waiting at frame 11, which overrides the target
			// frame set just above.
			if(dest.getStatus()==Destination.DEST_STATUS_SHAKING || dest.getStatus()==Destination.DEST_STATUS_SHAKING2){
				dest.setStatus(Destination.DEST_STATUS_WAITING);
				dest.setIdxFrameCurrent(11);
			}
		}
	}
}
