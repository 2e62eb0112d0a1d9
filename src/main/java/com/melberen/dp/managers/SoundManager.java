/*
 * Plays short sound effects through one SoundPool held by a shared instance. initSounds must run
 * first to create the pool and maps, then loadSounds registers each raw resource under a string
 * key. playSound looks up a key, scales to the current music volume and remembers the stream it
 * started, so that stopSound can stop it; cleanup releases the pool.
 */
package com.melberen.dp.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melberen.plumberflow.R;

import java.util.HashMap;

public class SoundManager {

    private SoundPool mSoundPool;
    /**
     * Maps each key to the sample id returned by SoundPool.load.
     */
    private HashMap<String, Integer> mSoundPoolMap;
    /**
     * Holds only the stream id of the latest play per key, so stopSound stops just the most recent
     * stream of that sound.
     */
    private HashMap<String, Integer> mStreamIdPoolMap;
    private AudioManager  mAudioManager;
    private Context context;
    
    public static SoundManager getInstance(Context context){
    	SoundManager sm = SoundManagerHolder.INSTANCE;
    	sm.context=context;
		return sm;
    }
    
    public static SoundManager getInstance(){
		return SoundManagerHolder.INSTANCE;
    }

	public void initSounds(Context context) {
 
        this.context = context;
        // At most four streams play at once, on the music stream.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<String, Integer>();   
        mStreamIdPoolMap = new HashMap<String, Integer>();
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
  
	public void loadSounds() { 

        // SoundPool loads in the background, so a sound played before its load finishes may stay
        // silent; numbered suffixes such as _0 to _2 let callers pick a variant by appending an
        // index.
        mSoundPoolMap.put("sound_goccia_0", mSoundPool.load(context, R.raw.goccia_a, 1));
        mSoundPoolMap.put("sound_goccia_1", mSoundPool.load(context, R.raw.goccia_b, 1));
        mSoundPoolMap.put("sound_goccia_2", mSoundPool.load(context, R.raw.goccia_c, 1));
        mSoundPoolMap.put("sound_matchdrago", mSoundPool.load(context, R.raw.matchdrago, 1));
        mSoundPoolMap.put("sound_unmatchdrago", mSoundPool.load(context, R.raw.unmatch, 1));
        mSoundPoolMap.put("sound_pulsante", mSoundPool.load(context, R.raw.pulsante, 1));
        mSoundPoolMap.put("sound_vittoria", mSoundPool.load(context, R.raw.vittoriasibeve, 1));
        mSoundPoolMap.put("sound_tubo_0", mSoundPool.load(context, R.raw.tubochesiriempie_1_b, 1));
        mSoundPoolMap.put("sound_tubo_1", mSoundPool.load(context, R.raw.tubochesiriempie_2_b, 1));
        mSoundPoolMap.put("sound_tubo_2", mSoundPool.load(context, R.raw.tubochesiriempie_3_b, 1));
        mSoundPoolMap.put("sound_popup_finelivello", mSoundPool.load(context, R.raw.vittoriapopup, 1));
        mSoundPoolMap.put("sound_popup_timer_finelivello", mSoundPool.load(context, R.raw.vittoriapopuptimer, 1));
        mSoundPoolMap.put("sound_shaking_0", mSoundPool.load(context, R.raw.shaking_1, 1));
        mSoundPoolMap.put("sound_shaking_1", mSoundPool.load(context, R.raw.shaking_2, 1));
        mSoundPoolMap.put("sound_shaking_2", mSoundPool.load(context, R.raw.shaking_3, 1));
        
    }
 
	public void playSound(String index, float speed) { 
		// Unknown keys, or audio switched off in the user's settings, make this a no-op.
		if (mSoundPoolMap.get(index)!=null && UserManager.getInstance().isAudio()){
	        float streamVolume;
	        streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        // The volume is the fraction of the maximum music volume, for example 7 of 15 gives
	        // about 0.47 on both channels.
	        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Priority 1, loop 0 plays once, and speed is the playback rate.
	        mStreamIdPoolMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, speed));
		}
    }
	
	public void stopSound(String index){
		// Stops only when the key is known and a stream was recorded for it.
		if (mSoundPoolMap.get(index)!=null && mStreamIdPoolMap.get(index)!=null){
	        mSoundPool.stop(mStreamIdPoolMap.get(index));
	    }
	}
 
    public void cleanup() {
    	if (mSoundPool != null) {
    		mSoundPool.release();
    		// Nulling the pool keeps a second cleanup from releasing it again; initSounds must run
    		// again before sounds can be loaded.
    		mSoundPool = null;
    	}
        mSoundPoolMap.clear();
        mAudioManager.unloadSoundEffects();
    }
    
    /**
     * Holder
     */
    private static class SoundManagerHolder {
		private static final SoundManager INSTANCE = new SoundManager();
	}
    
}
