/*
 * Keeps one CrossPromotionData in memory and copies it to and from preferences under the keys
 * cpCodes and nExec. The holder idiom builds the instance on first use of either getInstance. The
 * Context form also rebinds settings on each call, so the last context passed wins.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton over the "crossPromotionFile" shared preferences. getInstance(Context) must be called
 * before loadFromStorage or saveToStorage.
 */
public class CrossPromotionDataManager {

	private SharedPreferences settings;
	private CrossPromotionData crossPromotionData = new CrossPromotionData();

	private CrossPromotionDataManager(){}

	private static class CrossPromotionDataManagerHolder {
		private static final CrossPromotionDataManager INSTANCE = new CrossPromotionDataManager();
	}

	public static CrossPromotionDataManager getInstance(Context context){
		CrossPromotionDataManager cpdm = CrossPromotionDataManagerHolder.INSTANCE;
		// Until this has run, settings stays null and both storage methods throw
		// NullPointerException.
		cpdm.settings = context.getSharedPreferences("crossPromotionFile", Context.MODE_PRIVATE);
		return cpdm;
	}

	public static CrossPromotionDataManager getInstance(){
		return CrossPromotionDataManagerHolder.INSTANCE;
	}

	public CrossPromotionData getCrossPromotionData(){
		return crossPromotionData;
	}

	public void loadFromStorage(){
		// A new object replaces the old one, so a reference taken earlier from
		// getCrossPromotionData keeps the stale values.
		crossPromotionData = new CrossPromotionData();
		// Copied into the object's own HashSet because a set returned by getStringSet must not be
		// modified; an absent key gives an empty set.
		crossPromotionData.cpCodes.addAll(settings.getStringSet("cpCodes", new HashSet<String>()));
		crossPromotionData.nExec = settings.getInt("nExec", 0);
	}

	public void saveToStorage() throws IOException {
		SharedPreferences.Editor editor = settings.edit();
		editor.putStringSet("cpCodes", crossPromotionData.cpCodes);
		editor.putInt("nExec", crossPromotionData.nExec);
		// commit writes synchronously and reports failure as false, which is turned here into a
		// checked exception.
		if(!editor.commit())
			throw new IOException("cross promotion data not saved");
	}

	/** The promotion codes answered so far, and nExec (-1 once a promotion was accepted). */
	public static class CrossPromotionData {
		private Set<String> cpCodes = new HashSet<String>();
		private int nExec;

		public void addCpCode(String code){
			cpCodes.add(code);
		}

		public void setnExec(int value){
			nExec = value;
		}
	}
}
