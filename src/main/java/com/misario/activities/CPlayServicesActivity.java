/*
 * Verifies Google Play Services availability on every resume. A recoverable failure sets
 * playServicesProblem and stores the status, so checks() can call playServicesDialog. An
 * unrecoverable one shows a toast and finishes the activity. The dialog's result finishes the
 * activity on cancel and otherwise clears the flag.
 */
package com.misario.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.misario.grabist.R;
import com.misario.utils.Log;

public abstract class CPlayServicesActivity extends CInitActivity {

	protected static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;


	/**
	 * Status from the last failed check; getErrorDialog uses it to choose the recovery dialog.
	 */
	protected int playServicesCode;
	protected boolean playServicesProblem = false;
	/**
	 * Set when the error dialog is shown, so repeated checks() calls do not stack dialogs; saved
	 * under "dialog".
	 */
	private boolean ishowDialog = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPlayServices();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("dialog", ishowDialog);
	}

	private boolean checkPlayServices() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Only onActivityResult clears playServicesProblem; a later successful check leaves it as
		// it was.
		if(status != ConnectionResult.SUCCESS) {
			if(GooglePlayServicesUtil.isUserRecoverableError(status)) {
				playServicesProblem = true;
				playServicesCode = status;
			} else {

				Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
				finish();
			}
		}else{
			Log.d("checkplayservices","dienemps return true");
			
		}
		// The result is true on every path, including after finish().
		return true;
	}
	
	protected void playServicesDialog(){
		if(!ishowDialog){ //MUST goes FIRST to avoid corners with MULTIPLE CLICKS
			ishowDialog = true;
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(playServicesCode, this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
			// Not cancelable, so the user must act on it; its outcome returns through
			// onActivityResult under REQUEST_CODE_RECOVER_PLAY_SERVICES.
			errorDialog.setCancelable(false);
			errorDialog.show();	
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
		
		case REQUEST_CODE_RECOVER_PLAY_SERVICES:
			// Any result other than CANCELED clears the flag, and the onResume that follows
			// rechecks availability.
			if(resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this, getString(R.string.playServicesMust), Toast.LENGTH_SHORT).show();
				finish();
			}else{
				playServicesProblem  = false;
			}
			
		}
	}
	
	
	@Override
	protected abstract void checks();

}
