/*
 * Decodes drawable resources into bitmaps, optionally scales them, and keeps them in one
 * string-keyed map shared by every getter, so each image is decoded once until emptyCache recycles
 * and clears them all. There is a single shared instance, and getInstance(Context) has to run
 * before any getter has to decode, because decoding reads resources through the stored context.
 * Each getter builds or takes a key, returns the cached bitmap on a hit, and otherwise decodes,
 * scales, caches and returns it.
 */
package com.melberen.dp.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.melberen.dp.game.logic.PipePath;
import com.melberen.plumberflow.R;

import java.util.HashMap;

public class ImageResourceManager {
	
	public static final String PIPE_PREFIX_KEY="pipe";
	public static final String DEST_PREFIX_KEY="dest";
	public static final String BGR_PREFIX_KEY="bgr";
	public static final String PIPELOCK_PREFIX_KEY="pipelock";
	
	private Context context;

	private Options opt;
	/**
	 * Entry i is the drawable for the PipePath.TYPES constant with ordinal i, so this order must
	 * follow the enum's declaration order; a constant with ordinal 8 or more would index past the
	 * end.
	 */
	private final int[] pipepaths = new int[] {
			R.drawable.tpipe,
			R.drawable.doublebendpipe_u,
			R.drawable.doublebendpipe_l,
			R.drawable.bendpipe,
			R.drawable.linearpipe,
			R.drawable.crossoverpipe_h,
			R.drawable.crossoverpipe_v,
			R.drawable.crosspipe
	};
	
	/**
	 * The cache key never includes the requested size, so the first call for a key fixes the
	 * bitmap's size and later calls with other w and h get that same bitmap.
	 */
	private HashMap<String, Bitmap> hm = new HashMap<String, Bitmap>();
	
	private ImageResourceManager(){
	}
	
	public Bitmap getDestinationImage(int w, int h, int color, int index, int[][] vectorImages, int status) {
		Bitmap retBitmap = null;
		// controllo se l'immagine già esiste in memoria
		if(hm.containsKey(DEST_PREFIX_KEY+"_"+status+"_"+color+"_"+index)) {
			retBitmap = hm.get(DEST_PREFIX_KEY+"_"+status+"_"+color+"_"+index);
		}else{
			// The options object is created lazily and reused by all getters, so every decode
			// shares the same 16 KB temporary buffer.
			if(opt==null){
				opt = new Options();
				opt.inPurgeable = true;
				opt.inTempStorage = new byte[16 * 1024];
			}
			
			Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), vectorImages[color][index], opt);
			if(originalBitmap!=null) {
				retBitmap = Bitmap.createScaledBitmap(originalBitmap, w, h, true);
				// createScaledBitmap can return the source itself when the size already matches;
				// recycling only a distinct original keeps the bitmap that gets cached usable.
				if(originalBitmap!=null && originalBitmap!=retBitmap)
					originalBitmap.recycle();
				// A failed decode leaves nothing cached and returns null, so the next call tries
				// again.
				hm.put(DEST_PREFIX_KEY+"_"+status+"_"+color+"_"+index, retBitmap);
			}
			
		}
		return retBitmap;
	}	
	
	public Bitmap getPipePathImage(int w, int h, PipePath.TYPES pipePathType) {
		Bitmap retBitmap = null;
		// controllo se l'immagine già esiste in memoria
		if(hm.containsKey(PIPE_PREFIX_KEY+pipePathType)) {
			retBitmap = hm.get(PIPE_PREFIX_KEY+pipePathType);
		}else{
			if(opt==null){
				opt = new Options();
				opt.inPurgeable = true;
				opt.inTempStorage = new byte[16 * 1024];
			}
			
			Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), pipepaths[pipePathType.ordinal()], opt);
			if(originalBitmap!=null) {
				retBitmap = Bitmap.createScaledBitmap(originalBitmap, w, h, true);
				if(originalBitmap!=null && originalBitmap!=retBitmap)
					originalBitmap.recycle();
				hm.put(PIPE_PREFIX_KEY+pipePathType, retBitmap);
			}
			
		}
		return retBitmap;
	}
	

	/**
	 * Decodes at the resource's own size; the caller's key alone identifies the entry, so reusing
	 * a key for another resource id returns the image cached first.
	 */
	public Bitmap getCachedImage(int bgr, String key) {
		Bitmap retBitmap = null;
		// controllo se l'immagine già esiste in memoria
		if(hm.containsKey(key)) {
			retBitmap = hm.get(key);
		}else{
			if(opt==null){
				opt = new Options();
				opt.inPurgeable = true;
				opt.inTempStorage = new byte[16 * 1024];
			}
			
			retBitmap = BitmapFactory.decodeResource(context.getResources(), bgr, opt);
			if(retBitmap!=null) hm.put(key, retBitmap);
		}
		return retBitmap;
	}	
	
	/**
	 * Shares its key space with the unscaled variant, so a key already cached by either one is
	 * returned as it is, whatever w and h are.
	 */
	public Bitmap getCachedImage(int bgr, String key, int w, int h){
		Bitmap retBitmap = null;
		// controllo se l'immagine già esiste in memoria
		if(hm.containsKey(key)) {
			retBitmap = hm.get(key);
		}else{
			if(opt==null){
				opt = new Options();
				opt.inPurgeable = true;
				opt.inTempStorage = new byte[16 * 1024];
			}
			
			Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), bgr, opt);
			if(originalBitmap!=null) {
				retBitmap = Bitmap.createScaledBitmap(originalBitmap, w, h, true);
				if(originalBitmap!=null && originalBitmap!=retBitmap)
					originalBitmap.recycle();
				hm.put(key, retBitmap);
			}
			
		}
		return retBitmap;
	}
	
	/**
	 * libera la memoria
	 */
	public void emptyCache(){
		// Recycles every cached bitmap, so references callers still hold become unusable; clearing
		// the map then forces fresh decodes on the next requests.
		for(Bitmap b : hm.values()){
			if(b!=null) b.recycle();
		}
		hm.clear();
		System.gc();
	}
	
	private static class ImageResourceManagerHolder{
		/**
		 * Created when the holder class is first initialised, which the JVM does once and
		 * thread-safely on the first getInstance call.
		 */
		private static final ImageResourceManager INSTANCE = new ImageResourceManager();
	}
	
	public static ImageResourceManager getInstance(Context context){
		ImageResourceManager irm = ImageResourceManagerHolder.INSTANCE;
		// Each call replaces the context on the shared instance.
		irm.context = context;
		return irm;
	}
	
	public static ImageResourceManager getInstance(){
		// Leaves the context as it was, so decoding depends on an earlier getInstance(Context)
		// call.
		return ImageResourceManagerHolder.INSTANCE;
	}
}
