package com.misario.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.misario.utils.Log;
import com.misario.utils.dLog;

//save the device id to shared preferences
public class DevIdHelper
{
	/**
	 * Returned when no id has been saved yet, so callers can compare against it to tell that
	 * nothing was registered.
	 */
	public static final String	PREFS_DEFAULT_VALUE	=	"devIdDefault";	// default value to check an upload existance to server
	private static final String	PREFS_NAME					=	"DevIdFile";	// the name of SharedPrefrances file
	private static final String	PREFS_DEV_ID				=	"devIdToPrefs";								// keys of Shared preferances

	/**
	 * this static method check if a given devId exists at server, by checking preferances
	 * it returns true if exists or false otherwise
	 * @param context - Application Context 
	 * @param newId - the devId to check if registered to server
	 * @return true or false 
	 */
	public static boolean checkRegisteredToServer(Context context, String newId)
	{
		SharedPreferences settings  = context.getSharedPreferences(PREFS_NAME, 0);
		dLog.d("devid.txt", "newId: "+newId+" old: "+settings.getString(PREFS_DEV_ID, PREFS_DEFAULT_VALUE));
		// True only on an exact match with the saved id. With nothing saved, it compares against
		// the default string, so it is false unless newId equals that default.
		return settings.getString(PREFS_DEV_ID, PREFS_DEFAULT_VALUE).equals(newId);
	}

	/**
	 * this static method save the dev_id to shared preferances XML file, in order 
	 * to by checked from saved oprefrances
	 * @param context - Application Context
	 * @param newId - the devId to be saved / registered to shared prefrances
	 */
	public static void saveToPrefs(Context context, String newId)
	{
		SharedPreferences	settings	=	context.getSharedPreferences(PREFS_NAME, 0);
		// commit() writes synchronously, so a check made right after this call sees the new id.
		// Its boolean result is ignored.
		settings.edit().putString(PREFS_DEV_ID, newId).commit();
	}
	
	public static String getDevId(Context context) {
		SharedPreferences	settings	=	context.getSharedPreferences(PREFS_NAME, 0);
		Log.d("getDevId", "marlo "+settings.getString(PREFS_DEV_ID, PREFS_DEFAULT_VALUE));
		return settings.getString(PREFS_DEV_ID, PREFS_DEFAULT_VALUE);
	}
}
