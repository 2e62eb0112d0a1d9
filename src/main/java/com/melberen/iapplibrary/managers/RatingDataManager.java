/*
 * Keeps one RatingData in memory and copies it to and from preferences under the keys viewDialog
 * and numAction, using the same holder-idiom singleton and Context rebinding as the
 * cross-promotion manager.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

/**
 * Singleton over the "ratingFile" shared preferences. getInstance(Context) must be called before
 * loadFromStorage or saveToStorage. Until a load, and with nothing stored, asking is on and the
 * count is 0.
 */
public class RatingDataManager {

	private SharedPreferences settings;
	private RatingData ratingData = new RatingData();

	private RatingDataManager(){}

	private static class RatingDataManagerHolder {
		private static final RatingDataManager INSTANCE = new RatingDataManager();
	}

	public static RatingDataManager getInstance(Context context){
		RatingDataManager rdm = RatingDataManagerHolder.INSTANCE;
		// Rebinds on every call; getInstance() alone never sets settings.
		rdm.settings = context.getSharedPreferences("ratingFile", Context.MODE_PRIVATE);
		return rdm;
	}

	public static RatingDataManager getInstance(){
		return RatingDataManagerHolder.INSTANCE;
	}

	public RatingData getRatingData(){
		return ratingData;
	}

	public void loadFromStorage(){
		// Each load makes a fresh object, so earlier references from getRatingData go stale.
		ratingData = new RatingData();
		// The defaults match the field initialisers, so a missing file loads the same as a new
		// RatingData.
		ratingData.setViewDialog(settings.getBoolean("viewDialog", true));
		ratingData.setNumAction(settings.getInt("numAction", 0));
	}

	public void saveToStorage() throws IOException {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("viewDialog", ratingData.isViewDialog());
		editor.putInt("numAction", ratingData.getNumAction());
		// commit is synchronous; a false result becomes IOException, leaving memory and storage
		// out of step.
		if(!editor.commit())
			throw new IOException("rating data not saved");
	}

	/** Whether the rate prompt is still asked, and the actions counted so far. */
	public static class RatingData {
		private boolean viewDialog = true;
		private int numAction;

		public boolean isViewDialog(){
			return viewDialog;
		}

		public void setViewDialog(boolean value){
			viewDialog = value;
		}

		public int getNumAction(){
			return numAction;
		}

		public void setNumAction(int value){
			numAction = value;
		}
	}
}
