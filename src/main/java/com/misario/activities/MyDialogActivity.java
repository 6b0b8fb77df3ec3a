package com.misario.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.misario.grabist.R;
import com.misario.helpers.OAuthHelper;
import com.misario.utils.AccountUtils;

/**
 * The dialogs are created in onCreate, so subclasses must call super.onCreate before using
 * pDialog.
 */
public class MyDialogActivity extends ActionBarActivity{
	protected  ProgressDialog pDialog;
	protected  ProgressDialog pDialogUntilDestroy;
	private OAuthHelper oauth = null;
	private static final int TOKEN_CONSENT = 1003;
	/**
	 * Set when the user declines a token's consent screen, so that this screen does not open it
	 * again on each resume.
	 */
	protected boolean consentDeclined = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//create it here.
		pDialog = new ProgressDialog(this, R.style.MyTheme);
		pDialogUntilDestroy = new ProgressDialog(this, R.style.MyTheme);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Only pDialog is dismissed on pause; pDialogUntilDestroy stays as it is.
			pDialog.dismiss();
		} catch (Exception e) {
		}
		if (oauth != null) {
			try {
				oauth.cancelTask();
			} catch (Exception e) {
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TOKEN_CONSENT && resultCode != RESULT_OK) {
			consentDeclined = true;
		}
	}

	protected void tokenTask( final tokenListener listener ){
		oauth = new OAuthHelper();
		// Unlike the version check, the user can cancel this dialog.
		pDialog.setCancelable(true);
		pDialog.show();
		oauth.execute(getApplicationContext(), AccountUtils.getAccountName(getApplicationContext()), new OAuthHelper.ResponseListener() {
			@Override
			public void onResponse(String token) {
				try {
					pDialog.dismiss();
				} catch (Exception e) {
				}
				// Every outcome except cancel ends either in the listener or in a TryAgain toast.
				// An exception thrown by the listener also ends in the toast.
				if(listener==null){
					Toast.makeText(MyDialogActivity.this, getString(R.string.TryAgain),
							Toast.LENGTH_SHORT).show();
				}
				else{
					try{
						listener.onResponse(token);
					}catch(Exception e){
						Toast.makeText(MyDialogActivity.this, getString(R.string.TryAgain),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onRecoverableError(
					UserRecoverableAuthException userRecoverableException) {
				try {
					pDialog.dismiss();
				} catch (Exception e) {
				}
				// The user gives the app the token on the consent screen; after a declined one only
				// the toast is shown.
				if (!consentDeclined) {
					startActivityForResult(userRecoverableException.getIntent(), TOKEN_CONSENT);
					return;
				}
				Toast.makeText(MyDialogActivity.this, getString(R.string.TryAgain),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError() {
				try {
					pDialog.dismiss();
				} catch (Exception e) {
				}
				Toast.makeText(MyDialogActivity.this, getString(R.string.TryAgain),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				try {
					pDialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
	}
	
	public interface tokenListener{
		public void onResponse( String token );
	}
}
