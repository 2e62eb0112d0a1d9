/*
 * Plays a sound from its start, but only when the user has audio on, and pauses a sound that is
 * playing. Both methods do nothing for a null player and catch IllegalStateException from a player
 * that is in the wrong state.
 */
package com.melberen.dp.utility.media;

import android.media.MediaPlayer;

import com.melberen.dp.managers.UserManager;

public class MediaPlayerUtility {
	public static void start(MediaPlayer mp){
		if(mp!=null && UserManager.getInstance().isAudio())	
			try{
				mp.seekTo(0);
				mp.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
	}
	
	public static void stop(MediaPlayer mp){
		try{
		if(mp!=null && mp.isPlaying())
			mp.pause();
		}catch(IllegalStateException e){
			
		}
	}
	
}
