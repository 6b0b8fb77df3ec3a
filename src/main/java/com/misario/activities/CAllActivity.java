package com.misario.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.misario.helpers.OAuthHelper;
import com.misario.helpers.VersionHelper;
import com.misario.utils.AccountUtils;
import com.misario.utils.Log;

/**
 * Runs the startup checks as a chain. The listener fires only after every check passes.
 */
public class CAllActivity  extends CVersionActivity{

	private checkListener listener = null;
	public interface checkListener{
		void onChecksFinished();
	}
	public void setOnFinishChecksListener(checkListener l){
		listener = l;
	}

	public void unregisterListener(){
		listener = null;
	}
	private boolean oauthProblem = true;
	private static final int OAUTH_CONSENT = 1532;
	private OAuthHelper oauthHelper = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checks();

	}
	
	/**
	 * Cancels a running token request so its callbacks do not touch the dialog after pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(oauthHelper!=null){
			oauthHelper.cancelTask();
		}
		
	}
	
	/**
	 * The order is Play Services, account, OAuth, version, wifi sleep, then provider. Each step
	 * returns after starting its own UI. Its completion path (a callback, or the onResume that
	 * follows onActivityResult) calls checks() again to resume the chain.
	 */
	@Override
	protected void checks() {
		
		Log.d("callactivity", "dienem calling checks");
		
		if(playServicesProblem){
			playServicesDialog();
			return;
		}
		
		if(accountProblem){
			showAccountPicker();
			return;
		}
		
		// OAuth is attempted only while the OAUTH_TRIED tag is unmarked. A successful
		// token marks it.
		if(oauthProblem && VersionHelper.tagFirstTime(getApplicationContext(), VersionHelper.OAUTH_TRIED)){
		
			Log.d("callactivity", "dienem calling oauth");
			oauth();
			return;
		}
		
		if(versionProblem){
			versionCheckStart(new VersionCheckListener() {
				
				@Override
				public void onFinished(int todo) {
					
					Log.d("callactivity","dienem on finished");
					versionProblem = false;
					handleToDo(todo);
					
				}
				
				// A failed version check is not retried here; the chain moves on. Cancel leaves
				// the chain stopped.
				@Override
				public void onError() {
					versionProblem = false;
					checks();
					
				}
				
				@Override
				public void onCancel() {
					
					
				}
			});
			return;
		}
		
		if(sleepProblem){
			wifiSleepDialog();
			return;
		}
		
		if(providerProblem){
			providerDialog();
			return;
		}
		
		if(listener!= null){
			listener.onChecksFinished();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// onResume follows every result and re-enters the chain. A granted consent (OAUTH_CONSENT)
		// therefore retries OAuth; a declined one lets the chain go on without it, as a failed
		// token does.
		if (requestCode == OAUTH_CONSENT && resultCode != RESULT_OK) {
			oauthProblem = false;
		}

	}

	
private void oauth(){
		
		
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
		
		oauthHelper = new OAuthHelper();
		oauthHelper.execute(this, AccountUtils.getAccountName(getApplicationContext()), new OAuthHelper.ResponseListener() {
			
			@Override
			public void onResponse(String token) {
				Log.d("LeftActivity","dienem oauthHelper respone");
				
				oauthProblem = false;
				VersionHelper.tagOK(getApplicationContext(), VersionHelper.OAUTH_TRIED);
				
				try{
					pDialog.dismiss();
				}catch(Exception e){}
				
				checks();
			}
			
			@Override
			public void onRecoverableError(UserRecoverableAuthException userRecoverableException) {
				//Eidiko!!! vgazoyme thn oynoia h xanazitame thn suxwrhsh
				
				try{
					pDialog.dismiss();
				}catch(Exception e){}
				
				// Starts the consent screen under request code OAUTH_CONSENT. oauthProblem stays true, so
				// the next checks() tries again.
				startActivityForResult(userRecoverableException.getIntent(), OAUTH_CONSENT);
				
				Log.d("LeftActivity","dienem oauthHelper recoverable error");
			}
			
			@Override
			public void onError() {
				Log.d("LeftActivity","dienem oauthHelper error");
				// A failed token request clears the flag so the rest of the chain can still run in
				// this instance.
				oauthProblem = false;
				
				try{
					pDialog.dismiss();
				}catch(Exception e){}
				checks();
				
			}
			
			@Override
			public void onCancel() {
				
				
			}
		});
		
		
	}




}
