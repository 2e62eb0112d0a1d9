/*
 * Runs a timed game mode. start shuffles the level numbers, resets the position and creates a
 * countdown timer that reports ticks and the finish to the given listener. next then hands out the
 * shuffled levels one by one. toggle and stop act on the timer that start created, so start must
 * run before them.
 */
package com.melberen.dp.timemode;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.DataManager;

import java.util.Random;

public class TimeMode {
	private CountDownTimer cdTimer;
	private int timeModeLevelsCurrentIndex;
	private Integer[] timeModeLevels;
	public TimeMode(){
		// The levels are 0..max-1, e.g. max 3 gives {0, 1, 2}.
		timeModeLevels = new Integer[DataManager.getInstance().getMaxTimeModeLevels()];
		for(int i=0; i<timeModeLevels.length;i++)
			timeModeLevels[i]=i;
	}
	
	public void start(TimerListener timerListener,int millis){
		// -1 so that the first next() call advances to index 0 and returns the first shuffled
		// level.
		timeModeLevelsCurrentIndex=-1;
		shuffleArray(timeModeLevels);
		cdTimer = new CountDownTimer(millis, Constants.TIMER_INTERVAL, Constants.TIMER_RUNATSTART);
		cdTimer.setListener(timerListener);
		cdTimer.create();
	}
	
	
	
	public void shuffleArray(Integer[] array)
	  {
	    int index;
	    int n=array.length;
	    Random random = new Random();
	    random.nextInt();
	    for (int i = 0; i < n; i++)
	    {
	        // Fisher-Yates step: slot i takes a random element from the part not yet placed
	        // (i..n-1), so every ordering is equally likely.
	        index = i + random.nextInt(n - i);
	        int helper = array[index];
	        array[index] = array[i];
	        array[i] = helper;
	    }
	  }
	
	
	public void stop(){
		cdTimer.cancel();
		cdTimer=null;
	}
	
	public void toggle(){
		if(cdTimer.isRunning())
			cdTimer.pause();
		else
			cdTimer.resume();
	}
	
	public void toggle(boolean pause){
		if(pause && cdTimer.isRunning())
			cdTimer.pause();
		else if(!pause && cdTimer.isPaused())
			cdTimer.resume();
	}
	
	
	public int next(){
		int level=-1;
		timeModeLevelsCurrentIndex++;
		if(timeModeLevelsCurrentIndex<timeModeLevels.length){
			level=timeModeLevels[timeModeLevelsCurrentIndex];
		} else {
			// Wraps around without reshuffling: with 3 levels, the fourth call returns the same
			// level as the first.
			timeModeLevelsCurrentIndex=0;
			level=timeModeLevels[timeModeLevelsCurrentIndex];
		}
		return level;
	}
	
	public int getTimeModeLevelsCurrentIndex(){
		return timeModeLevelsCurrentIndex;
	}
}
