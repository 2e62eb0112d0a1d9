/*
 * Runs a WorldModel on its own thread at a fixed rate of 40 updates per second, drawing after each
 * burst of catch-up updates. The loop stays in its update/draw cycle until paused, then blocks on
 * a lock until loopResume or setStop wakes it, and setStop also ends the outer loop.
 */
package com.melberen.dp.game;

import android.os.SystemClock;

public class GameLoop extends Thread{

	private final int TICKS_PER_SECOND = 40;
    private final int SKIP_TICKS = 1000 / TICKS_PER_SECOND; //length of each cycle
    private final int MAX_FRAMESKIP = 10; //max number of frames skipped

    private WorldModel wm;
    private volatile boolean stoped = false;
    private volatile boolean paused = false;
    private Object lock = new Object();
    
    private long timeups;
    private long timefps;
    private int fps;
    private int ups;
    
    public GameLoop(WorldModel wm){
    	
    	this.wm = wm;
    	
    }

    public void setStop(){
    	
    	synchronized (lock) {
    		paused = true;
    		stoped = true;
    		lock.notifyAll();
    	}
    }

    public void loopResume(){
    	
    	synchronized (lock) {
    		paused = false;
			lock.notifyAll();
		}
    	
    }
    
    public void loopPause(){
    	
    	paused = true;
    	
    }
    
    
	@Override
	public void run() {
	    int loops;

	    while (!stoped) {
	    	
	    	// Restarting the schedule from now after each pause keeps the time spent paused from
	    	// being replayed as catch-up updates.
	    	long nextGameTick = SystemClock.uptimeMillis();
	    	
	    	while(!paused){ //game loop
		    	
			    loops = 0;
			    // Example: 100 ms behind schedule gives four updates of 25 ms each before drawing,
			    // and at most ten run per draw.
			    while( !stoped && SystemClock.uptimeMillis() > nextGameTick && loops < MAX_FRAMESKIP) {
			    	
			    	wm.updateWorld(); // update "state" of the world
			        
		            nextGameTick += SKIP_TICKS;
		            loops++;
		            
			    }
			    
		    	if (stoped)
		    		continue;
		    	
		    	wm.displayWorld();
		        
	    	}


		    // Waits until loopResume or setStop clears the pause or sets the stop flag.
		    if (!stoped)
				synchronized (lock) {
					try {
						while (paused && !stoped)
							lock.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
	    	
	    }//while

		wm=null;
	    
	    
	}


	public WorldModel getWm() {
		return wm;
	}

	
}
