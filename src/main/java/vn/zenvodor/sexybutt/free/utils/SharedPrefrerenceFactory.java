/*
 * Wraps the app preferences in one lazily created instance that reads and writes each reminder's
 * on flag, time and text. Getters fall back to built-in defaults for unsaved keys: the lazy
 * reminder is on at 20:00, and the everyday one is off at 07:00. Every save goes through
 * commitOrApplyPreferences. initForFirstTime schedules the lazy alarm once, so it exists before
 * settings are ever opened.
 */
package vn.zenvodor.sexybutt.free.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import vn.zenvodor.sexybutt.free.MyApplication;

public class SharedPrefrerenceFactory {

	private static final String AB_WORKOUT_PREFERENCE_NAME = "AB_WORKOUT_PREFERENCE_NAME";
	private static SharedPrefrerenceFactory instant;
	private Context mContext ;
	private SharedPreferences prefs;
	
	public static SharedPrefrerenceFactory getInstant() {
		if (instant == null) {
			instant = new SharedPrefrerenceFactory(MyApplication.getAppContext());
		}
		return instant;
	}
	
	/**
	 * On the first call, when "isFirstTime" is absent, it schedules the lazy alarm for 20:00
	 * starting tomorrow, matching the default l_time. It then clears the flag so later calls do
	 * nothing. The everyday alarm is not scheduled here.
	 */
	public void initForFirstTime(){
		Boolean isFirstTime = prefs.getBoolean("isFirstTime", true);
		if(isFirstTime){
			MyNotificationManager.getInstant().updateLazyNotification(20, 0, true);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isFirstTime", false);
			commitOrApplyPreferences(editor);
		}
	}
	
	private SharedPrefrerenceFactory(Context context) {
		mContext = context;
		// The store comes from MyApplication, which UserUtils also uses.
		prefs = MyApplication.getAppPreferences();
	}
	
	
	/**
	 * These defaults are returned until the matching key is saved; the times are HH:mm strings,
	 * the form updateForDailyExerciseComplete parses.
	 */
	private final static String l_text = "Got Butt Workout?";
	private final static String l_time = "20:00";
	private final static boolean l_on = true;
	
	private final static String e_text = "It's workout time!";
	private final static String e_time = "07:00";
	private final static boolean e_on = false;
	
	
	// Lazy-----------------------------------------------
	
	public Boolean getLOn(){
		return prefs.getBoolean("l_on", l_on);
	}
	
	public String getLTime(){
		return  prefs.getString("l_time", l_time);
	}
	
	public String getLText(){
		return  prefs.getString("l_text", l_text);
	}
		
		
	// Everyday ----------------------------------------------	
		
	public Boolean getEOn(){
		return prefs.getBoolean("e_on", e_on);
	}
		
	public String getETime(){
		return  prefs.getString("e_time", e_time);
	}
		
	public String getEText(){
		return  prefs.getString("e_text", e_text);
	}
	
	
	// -------------------------------------------------------------
	public void saveEOn(boolean isOn){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("e_on", isOn);
		commitOrApplyPreferences(editor);
	}
	
	public void saveETime(String time){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("e_time", time);
		commitOrApplyPreferences(editor);
	}
	
	public void saveEText(String text){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("e_text", text);
		commitOrApplyPreferences(editor);
	}
	
	
	
	public void saveLOn(boolean isOn){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("l_on", isOn);
		commitOrApplyPreferences(editor);
	}
	
	public void saveLTime(String time){
		Log.i("Seven:","time:"+time);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("l_time", time);
		commitOrApplyPreferences(editor);
	}
	
	public void saveLText(String text){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("l_text", text);
		commitOrApplyPreferences(editor);
	}
	
	
	/**
	 * apply writes in the background and exists from API 9, while commit blocks and serves older
	 * releases; SuppressLint mutes the API lint check that this version guard covers.
	 */
	@SuppressLint("NewApi")
	public static void commitOrApplyPreferences(SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	
	
	
}
