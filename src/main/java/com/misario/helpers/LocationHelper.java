/*
 * Keeps the last known Location as a Gson JSON string under the key myLastLoc in the app's default
 * shared preferences. getLocation can then rebuild whatever setLocation stored, even after a
 * restart.
 */
package com.misario.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Helper class to save last location to preferances
 */
public class LocationHelper {
	
	static public Location getLocation(Context context) {
		return restore(context);
	}
	
	static public void setLocation(Context context, Location loc) {
		store(context, loc);
	}
	
	private static void store(Context context, Location loc) {
		SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(loc);
		prefsEditor.putString("myLastLoc", json);
		prefsEditor.commit();
	}
	
	
	private static Location restore(Context context) {
		
		SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		Gson gson = new Gson();
		String json = appSharedPrefs.getString("myLastLoc", "");
		// An empty string is the default when nothing was stored, so null means no location has
		// been saved yet.
		if (json.equals(""))
			return null;
		else 
			return gson.fromJson(json, Location.class);
		
	}
	
}
