/*
 * Stores player progress and settings in a private SharedPreferences file, through typed read and
 * write helpers. getInstance(Context) must run before the others, because it sets the preferences
 * object they all use. Level progress lives in one "lastLevel" value, -1 when unset, from which
 * the blocked, current and completed checks are derived, with DataManager mapping that level to a
 * box. Each write commits synchronously.
 */
package com.melberen.dp.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.melberen.dp.constants.Constants;

public class UserManager {

	private SharedPreferences settings;
	
	private UserManager(){}
	
	private static class UserManagerHolder {
		private static final UserManager INSTANCE = new UserManager();
	}
	
	public static UserManager getInstance(Context context){
		UserManager um = UserManagerHolder.INSTANCE;
		// Each call looks up the same named file again and replaces the stored preferences object.
		um.settings = context.getSharedPreferences("prefsFile", Context.MODE_PRIVATE); 
		return um;
	}
	
	public static UserManager getInstance(){
		return UserManagerHolder.INSTANCE;
	}
	
	/* BOX/LEVEL RELATED METHODS */

	public boolean isBoxBlocked(int idxBox) {
		int currentLevel = readPreferences("lastLevel", -1);	
		// A box is blocked when its index is past the box of the last completed level, for example
		// if getNBox returns 2, box 3 is blocked and box 2 is current.
		return (idxBox>DataManager.getInstance().getNBox(currentLevel))?true:false;
	}

	public boolean isBoxCurrent(int idxBox) {
		int currentLevel = readPreferences("lastLevel", -1);	
		return (idxBox==DataManager.getInstance().getNBox(currentLevel))?true:false;
	}

	public boolean isLevelBlocked(int level) {
		int currentLevel = readPreferences("lastLevel", -1);
		// The next level after the last completed one stays open, for example with lastLevel 4
		// level 5 is playable and level 6 blocked, and with the default -1 only level 0 and below
		// are open.
		return (level>currentLevel+1)?true:false;
	}
	
	public int getLastLevelCompleted(){
		return UserManager.getInstance().readPreferences("lastLevel", -1);
	}
	
	public void setLastLevelCompleted(int value){
		writePreferences("lastLevel", value);
	}

	public boolean isLevelCompleted(int level) {
		int currentLevel = readPreferences("lastLevel", -1);	
		// With the default -1, no level from 0 up counts as completed.
		return (level<=currentLevel)?true:false;
	}
	
	public boolean hasSeenInstructions(int level){
		// Stored as an int flag of 1; a missing key reads -1 and gives false.
		return (readPreferences("instructions_"+level, -1)==1);
	}
	
	public void setSeenInstruction(int level){
		writePreferences("instructions_"+level, 1);
	}
	
	/* NSOLUTIONS/AUDIO RELATED METHODS */
	
	public boolean isAudio() {
		return UserManager.getInstance().readPreferences("audio", true);
	}
	
	public void setAudio(boolean value){
		writePreferences("audio", value);
	}
	
	public int getHints(){
		// Falls back to Constants.START_N_HINTS until a value is written.
		return UserManager.getInstance().readPreferences("nsolutions", Constants.START_N_HINTS);
	}
	
	public void setHints(int value){
		writePreferences("nsolutions", value);
	}
	
	/* LAST DATE RELATED METHODS */
	
	public long getLastDate() {
		return UserManager.getInstance().readPreferences("lastDate", 0L);
	}
	
	public void setLastDate(long value){
		writePreferences("lastDate", value);
	}
	
	/* SCORE RELATED */
	
	public int getScore(int level){
		// One key per level, for example "score_3"; a level never scored reads 0.
		return UserManager.getInstance().readPreferences("score_"+level, 0);
	}
	
	public void setScore(int level, int value){
		writePreferences("score_"+level, value);
	}
	
	public int getBestLevel(int box){
		return UserManager.getInstance().readPreferences("tm_bestlevel_"+box, 0);
	}
	
	public void setBestLevel(int box, int value){
		writePreferences("tm_bestlevel_"+box, value);
	}
	
	
	/* SWITCH HINTS MANAGEMENT */

	
	public void setSwitchHints(boolean value){
		writePreferences("switch_hints", value);
	}

	public boolean isSwitchHints() {
		return readPreferences("switch_hints", false);
	}


	/* PREFERENCES RELATED PRIVATE METHODS */
	
	private int readPreferences(String key, int defValue) {
		// The overloads are chosen by the type of the default value; reading a key as a type other
		// than the one it was written with makes SharedPreferences throw ClassCastException.
		return settings.getInt(key, defValue);
	}

	private void writePreferences(String key, int value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit writes to disk on the calling thread; its boolean result is not checked.
		editor.commit();
	}
	
	private long readPreferences(String key, long defValue) {
		return settings.getLong(key, defValue);
	}

	private void writePreferences(String key, long value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private boolean readPreferences(String key, boolean defValue) {
		return settings.getBoolean(key, defValue);
	}

	private void writePreferences(String key, boolean value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

}
