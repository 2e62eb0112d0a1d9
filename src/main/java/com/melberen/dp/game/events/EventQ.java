/*
 * Process-wide queue of Events. Producers wrap a MotionEvent with newEvent, and consumers poll
 * with dequeue(), which returns null when the queue is empty.
 */
package com.melberen.dp.game.events;

import android.view.MotionEvent;

import java.util.concurrent.LinkedBlockingQueue;

public class EventQ {
	
	private LinkedBlockingQueue<Event> q;
	
	public void newEvent(String source,MotionEvent event,int sx,int sy){
		synchronized(q){
			// The queue is unbounded, so offer never blocks the calling thread.
			q.offer(new Event(source,event,sx,sy));
		}
	}
	
	public Event dequeue(){
		synchronized(q) {
			return q.poll();
		}
	}
	
	public int size(){
		return q.size();
	}

	private EventQ() {
		q = new LinkedBlockingQueue<Event>();
	}

	public static EventQ getInstance() {
		return EventQHolder.INSTANCE;
	}

	/**
	 * The holder creates the single instance only when getInstance() first loads it.
	 */
	private static class EventQHolder {

		private static final EventQ INSTANCE = new EventQ();
	}
	
}
