/*
 * Keeps the user tied to a Google account chosen through the account picker. Each resume checks
 * that a stored account name exists and still matches an account on the device, and sets
 * accountProblem when it does not. A subclass's checks() then calls showAccountPicker. The
 * picker's result stores the chosen name, or finishes the activity on cancel.
 */
package com.misario.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.misario.grabist.R;
import com.misario.utils.AccountUtils;

public abstract class CAccountActivity extends CWifiSleepActivity {
	
	protected static final int REQUEST_CODE_PICK_ACCOUNT = 1002;
	/**
	 * True while no usable stored account exists; cleared only by an OK result from the picker.
	 */
	protected boolean accountProblem = false; 
	/**
	 * Blocks a second picker while one is open; kept across recreation under "dialog".
	 */
	private boolean ishowDialog = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		if(savedInstanceState != null){
			ishowDialog = savedInstanceState.getBoolean("dialog");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs inside super.onResume of subclasses, so accountProblem is current before a
		// subclass's onResume calls checks().
		checkUserAccount();

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("dialog", ishowDialog);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
		case REQUEST_CODE_PICK_ACCOUNT:
			// The picker is closed, so a later account problem may show it again.
			ishowDialog = false;
		
			if(resultCode == Activity.RESULT_OK){
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				AccountUtils.setAccountName(this,accountName);
				
				accountProblem = false;
				
			}else{
				// Results other than OK or CANCELED change nothing, so accountProblem stays set
				// and the next checks() offers the picker again.
				if(resultCode == Activity.RESULT_CANCELED){

					Toast.makeText(this, getString(R.string.accountMust), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			
			break;
		}
	}
	
	private void checkUserAccount() {
		
		String accountName = AccountUtils.getAccountName(this);
		if(accountName == null){
			accountProblem = true;
		}else{
			Account account = AccountUtils.getGoogleAccountByName(this, accountName);
			if(account == null){
				// A stored name with no matching device account is removed, so later checks see a
				// null name.
				AccountUtils.removeAccount(this);
				accountProblem = true;
			}
		}
	}
	protected void showAccountPicker(){
		
		if(!ishowDialog){ //MUST goes FIRST to avoid corners with MULTIPLE CLICKS
			ishowDialog = true;
			// Limits choices to "com.google" accounts; the true argument makes the picker prompt
			// even when only one account exists.
			Intent pickAccountIntent = AccountPicker.newChooseAccountIntent(null, null,
					new String[]{"com.google"}, true, null, null, null, null);
			
			startActivityForResult(pickAccountIntent, REQUEST_CODE_PICK_ACCOUNT);
			
		} 
	}

	@Override
	protected abstract void checks();

}
