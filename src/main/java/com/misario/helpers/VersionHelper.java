package com.misario.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.misario.utils.Log;

/**
 * Stores the last-seen app version code and one-shot boolean flags in a single private preferences
 * file.
 */
public class VersionHelper {
    private static final String PREFS_NAME = "MVersionFile";
    private static final String V_NUMBER = "version number";
    
	/**
	 * Flag keys share the file with the version code and so must not collide with "version
	 * number".
	 */
	public final static String INIT_CATEGORIES = "my_first_time_init_categories";
	public final static String TERMS = "my terms tag";
	public final static String TUTORIAL_SHOWN = "tutorial shown";
	public final static String CLEAR_DEV_ID = "clear dev id tag";
	public final static String OAUTH_TRIED = "ouath tried first time";
	
	public static boolean neededUpdate(Context c) {
		boolean response = false;
		/*
		 * The file PREFS_NAME in private mode is only accessible by the calling application
		 */
	   // Restore preferences in memory
	    SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // True on first run, since the default -1 never matches a real code. Also true when
	    // getVersion falls back to 0.
	    if(settings.getInt(V_NUMBER, -1) == getVersion(c)){
	    	Log.d("Versionhelper","dienem (no update needed)"+settings.getInt(V_NUMBER, -1));
	    }
	    else{
	    	Log.d("Versionhelper","dienem (returning true pou shmainei oti xreiazetai update) "+settings.getInt(V_NUMBER, -1));
			response = true;
	    }
	    return response;
	}
	
	public static void saveToPrefs(Context c, int vc){
    	SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putInt(V_NUMBER,vc).commit();  
	}
	
	public static int getVersion(Context c){
		// Stays 0 if the package cannot be looked up.
		int v = 0;
		try {
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0);
			v = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
	    return v;
  }
	
	
	/**
	 * For Booleans
	 * @param c
	 * @param tag
	 * @return true if the first time this tag is called
	 * (or until tagOK is called)
	 */
	public static boolean tagFirstTime(Context c, String tag){
		// A missing tag reads as true, and tagOK turns it false.
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    return settings.getBoolean(tag, true);
	}
	public static void tagOK(Context c, String tag){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean(tag, false).commit();
	}
}
