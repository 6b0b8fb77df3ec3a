/*
 * Saves an object as Gson JSON under a key in the default shared preferences and reads it back.
 */
package com.misario.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.misario.models.MyGeofence;

public class StoreMyGeofenceToPrefsHelper<Item> {

	public void store(Context c,String KEY, Item item){
		
		SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(item);
		prefsEditor.putString(KEY, json);
		prefsEditor.commit();
	}
	
	public Item restore(Context c, String KEY){
		
		SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
		Gson gson = new Gson();
		String json = appSharedPrefs.getString(KEY, "");
		// Always deserializes as MyGeofence whatever Item is, so restore only fits an Item of
		// MyGeofence or a supertype; a missing key passes an empty string to Gson.
		return (Item) gson.fromJson(json, MyGeofence.class);
	}
    
}
