package com.misario.activities;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.misario.helpers.DialogsHelper;

/**
 * Makes sure the wifi sleep policy is "never": sets it directly on older versions, otherwise flags a problem so a dialog can be shown.
 */

public abstract class CWifiSleepActivity extends  CPlayServicesActivity {

	protected boolean sleepProblem = false;
	private boolean ishowDialog = false; // for showing only one dialog
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	// give wifi sleep and window backgroung chech it here
	protected void onResume() {
		super.onResume();
		// Below API 17 the policy is written directly. From 17 on the code only reads it and flags
		// a mismatch.
		if (Build.VERSION.SDK_INT < 17) {
			ContentResolver cr = this.getContentResolver();
			int policy = Settings.System.WIFI_SLEEP_POLICY_NEVER;
			Settings.System.putInt(cr, Settings.System.WIFI_SLEEP_POLICY, policy);
		}
		else {
			int policyNever = Settings.System.WIFI_SLEEP_POLICY_NEVER;
			String WIFI_SLEEP_POLICY = "wifi_sleep_policy";
			try {
				if (Settings.System.getInt(getContentResolver(), WIFI_SLEEP_POLICY) != policyNever) {
					// we can't change the wifi setting here, so flag the problem and show a dialog
					sleepProblem = true;
				}
			}
			catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * wifi Sleep dialog
	 */
	protected void wifiSleepDialog() {
		// Every dialog outcome clears sleepProblem and goes on with checks(), so declining does
		// not block the app.
		if (ishowDialog == false) {
			ishowDialog = true;
			DialogsHelper.wifiSleep(this, new DialogsHelper.MyDialogListener() {
				@Override
				public void onPositiveClicked() {
					sleepProblem = false;
					checks();
				}

				@Override
				public void onNegativeClicked() {
					sleepProblem = false;
					checks();
				}

				@Override
				public void onCancel() {
					sleepProblem = false;
					checks();
				}
			});
		}
	}

	@Override
	protected abstract void checks();
}
