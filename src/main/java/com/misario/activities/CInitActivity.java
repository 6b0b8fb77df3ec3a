/*
 * Prepares local database tables and schedules background work. Categories are rebuilt and
 * reseeded once per app version. The other two tables are created when missing. On every resume it
 * also schedules periodic location, register and heartbeat work, plus a one-time device-id clear.
 * Subclasses supply checks().
 */
package com.misario.activities;

import android.os.Bundle;

import com.misario.helpers.CategoriesHelper;
import com.misario.helpers.DelayedIntentHelper;
import com.misario.helpers.VersionHelper;
import com.misario.sqltables.TableCategories;
import com.misario.sqltables.TableEpaggelmatias;
import com.misario.sqltables.TableGeofences;
import com.misario.utils.Log;

public abstract class CInitActivity extends MyDialogActivity {


	private final  String PREFS_NAME = "MyPrefsFile";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	
		
		initTableCategories();
		initTableGeofences();
		initTableEpaggelmatias();
		
			
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("CinitActivity","ddd cinit activity on resume");
		
		// Repeated on every resume, but the categories rebuild is still gated by its version tag.
		initTableCategories();
		initTableGeofences();
		initTableEpaggelmatias();

		// Checked, then marked after scheduling, so the one-time clear is scheduled only on the
		// resume that first finds the tag unmarked.
		if(VersionHelper.tagFirstTime(getApplicationContext(), VersionHelper.CLEAR_DEV_ID)){
			DelayedIntentHelper.oneTimePeriodicClearDevId(getApplicationContext());
			VersionHelper.tagOK(getApplicationContext(), VersionHelper.CLEAR_DEV_ID);
		}
		
		// These three scheduling calls run on every resume, without any tag.
		DelayedIntentHelper.periodicLocationService(getApplicationContext());
		DelayedIntentHelper.sendRegisterRequest(getApplicationContext(),30);
		DelayedIntentHelper.heartbeat(getApplicationContext());
	}

	private void initTableCategories(){
		
		// The tag key appends the current version to INIT_CATEGORIES, so an app update yields a
		// fresh unmarked key and a rebuild; marking after seeding means an interrupted seed
		// repeats next time.
		if(VersionHelper.tagFirstTime(getApplicationContext(), VersionHelper.INIT_CATEGORIES+VersionHelper.getVersion(getApplicationContext()))){
			TableCategories.reCreateTable(getApplicationContext());
			CategoriesHelper.initCategories(getApplicationContext());
			VersionHelper.tagOK(getApplicationContext(), VersionHelper.INIT_CATEGORIES+VersionHelper.getVersion(getApplicationContext()));
		}
		
	}
	private void initTableEpaggelmatias(){
		TableEpaggelmatias.createTablesIfNotExist(getApplicationContext());
	}
	private void initTableGeofences(){
		TableGeofences.createTablesIfNotExist(getApplicationContext());
	}

	
	protected abstract void checks();

}
