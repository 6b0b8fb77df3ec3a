package com.misario.activities;

import android.content.Intent;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.misario.grabist.ApplicationController;
import com.misario.helpers.DialogsHelper;
import com.misario.helpers.OAuthHelper;
import com.misario.helpers.VersionHelper;
import com.misario.listeners.ActivityStateListener;
import com.misario.utils.AccountUtils;
import com.misario.utils.Log;
import com.misario.utils.WebService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether the installed version of the app needs an update and shows the matching dialog.
 */

public abstract class  CVersionActivity extends CProviderActivity {
	/**
	 * Request code for the account-recovery screen started from the token callback; the result
	 * arrives in onActivityResult.
	 */
	protected static final int USER_RECOVERABLE_AUTH = 1000;
	private static final String askUpdateTag = "ask update tag";
	private VersionCheckListener listener = null;
	/**
	 * Set once in handleToDo and never cleared in this class, so each activity instance shows at
	 * most one optional or critical update dialog.
	 */
	private boolean ishowDialog = false; // for showing only one dialog!
	/**
	 * Token retry counter; reset to 0 whenever a token arrives.
	 */
	private int tries = 0;
	private OAuthHelper oauth = null;
	/**
	 * Holds a pending token retry; onPause drops it, and the next checks() starts the version check
	 * again.
	 */
	private final Handler retryHandler = new Handler();
	/**
	 * Set in onResume when VersionHelper reports a needed update; this class sets it back to false
	 * only when the user declines the token's consent screen.
	 */
	protected boolean versionProblem = false;
	private ActivityStateListener askForUpdateTask = null;

	public interface VersionCheckListener {
		public void onError();

		public void onFinished(int toDo);

		public void onCancel();
	}

	@Override
	protected void onResume() {
		super.onResume();

		boolean neededUpdate = VersionHelper.neededUpdate(this);
		if (neededUpdate && !consentDeclined) {
			versionProblem = true;
		}
	}

	/**
	 * A declined consent screen leaves the version check for the next start, so that the screen is
	 * not opened again on each resume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == USER_RECOVERABLE_AUTH && resultCode != RESULT_OK) {
			consentDeclined = true;
			versionProblem = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (oauth != null) {
			oauth.cancelTask();
		}
		retryHandler.removeCallbacksAndMessages(null);
		// Cancels a version request still in the queue by its tag, so its callbacks don't touch
		// the dialog after the pause.
		ApplicationController.getInstance().cancelPendingRequests(askUpdateTag);
		if (askForUpdateTask != null) {
			askForUpdateTask.onPause();
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// VERSION checking
	///////////////////////////////////////////////////////////////////////////////

	protected void versionCheckStart(VersionCheckListener versionListener) {
		// Kept in a field so the retry in onError can restart with the same listener.
		this.listener = versionListener;
		// for the first time we don't want the user to cancel the task;he have to wait
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
		// Each call replaces the previous helper, so onPause cancels only the latest token task.
		oauth = new OAuthHelper();
		oauth.execute(this, AccountUtils.getAccountName(this), new OAuthHelper.ResponseListener() {
			@Override
			public void onResponse(String token) {
				// get the token and ask the server if there is any neeeded
				// update!!
				tries = 0;
				try {
					pDialog.dismiss();
				}
				catch (Exception e) {
				}
				askForUpdate(token);

			}

			@Override
			public void onRecoverableError(UserRecoverableAuthException userRecoverableException) {
				try {
					pDialog.dismiss();
				}
				catch (Exception e) {
				}
				startActivityForResult(userRecoverableException.getIntent(), USER_RECOVERABLE_AUTH);
			}

			@Override
			public void onError() {
				// a backoff plan here; for 5 seconds wait and try again, off the main thread's time.
				if (tries < 5) {
					Log.d("chActivity 3_1 ", "dienem new try");
					Log.d("back off", "dienem sleeping...");
					tries++;
					try {
						pDialog.dismiss();
					}
					catch (Exception e) {
					}
					retryHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							versionCheckStart(listener);
						}
					}, 5 * 1000);
				}
				else {
					try {
						pDialog.dismiss();
					}
					catch (Exception e) {
					}
					if (listener != null) {
						listener.onError();
					}
				}
			}

			@Override
			public void onCancel() {
				try {
					pDialog.dismiss();
				}
				catch (Exception e) {
				}
				if (listener != null) {
					listener.onCancel();
				}
			}
		});

	}

	/**
	 * Posts the token to the server. The dialog cannot be cancelled, and askForUpdateTask only
	 * dismisses it when the activity pauses.
	 */
	private void askForUpdate(final String token) {
		pDialog.setCancelable(false);
		pDialog.show();
		askForUpdateTask = new ActivityStateListener() {

			@Override
			public void onPause() {
				try {
					pDialog.dismiss();
					Log.d("CVersionActivity", "dddd dismiss anamoni ");
				}
				catch (Exception e) {
					Log.d("CVersionActivity", "dddd dismiss anamoni error: " + e.toString());
				}

			}
		};
		// we getting token so let's ask server if update needed
		StringRequest postRequest = new StringRequest(Request.Method.POST, WebService.ASK_FOR_UPDATE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("CheckActivity3_1", "dienem response: " + response);
				try {
					JSONObject mJson = new JSONObject(response);
					int success = mJson.getInt("success");
					if (success == 1) {
						/*
						 * i should get "todo" key 0 -> go ahead, 1 ->optional update, 2-> must update
						 */
						int todo = mJson.getInt("todo");

						// show the proper Dialogs
						try {
							pDialog.dismiss();
						}
						catch (Exception e) {
						}
						if (listener != null) {
							listener.onFinished(todo);
						}
					}
					// server error
					else {
						// With success 0 or any value other than 1, the listener is not called and
						// only the dialog is dismissed.
						if (success == 0) {
							try {
								pDialog.dismiss();
							}
							catch (Exception e) {
							}
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					try {
						pDialog.dismiss();
					}
					catch (Exception e1) {
					}

					if (listener != null) {
						listener.onError();
					}
				}
				// Runs after every branch, so the dialog is closed whatever the response held.
				try {
					pDialog.dismiss();
				}
				catch (Exception e) {
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("check activity 3_1", "dienem on error volley sto request gia to server: " + error.toString());
				try {
					pDialog.dismiss();
				}
				catch (Exception e) {
				}
				if (listener != null) {
					listener.onError();
				}
			}
		}) {
			// here we send the token as parameter
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mail", AccountUtils.getAccountName(CVersionActivity.this));
				// token
				params.put("token_id", token);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("User-agent", "appclient");
				return headers;
			}

		};
		// The first timeout is 5000 ms, followed by up to 5 retries. Each retry raises the timeout
		// by the backoff multiplier; with the default of 1 that gives 5 s, 10 s, 20 s and so on.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, // 5 seconds
																												// time
				5, // 5 retries
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Add the String Request to the Queue -.-
		ApplicationController.getInstance().addToRequestQueue(postRequest, askUpdateTag);

	}

	/**
	 * Shows the update dialog matching the server's todo code, or goes on with the checks.
	 * 
	 * @param todo
	 */
	protected void handleToDo(int todo) {
		// Codes are 0 to proceed, 1 for an optional update and 2 for a critical one; any other
		// value does nothing. Only refusing or cancelling the optional dialog, or code 0, leads on
		// to checks().
		Log.d("handle todo", "dienem todo = " + todo);
		// optional update!
		if (todo == 1) {
			if (ishowDialog == false) {
				ishowDialog = true;
				DialogsHelper.optionalDialog(this, new DialogsHelper.MyDialogListener() {
					@Override
					public void onPositiveClicked() {
					}

					@Override
					public void onNegativeClicked() {
						// the user refused the optional update, so we
						// just go on with the app
						checks();
					}

					@Override
					public void onCancel() {
						// the user refused the optional update, so we
						// just go on with the app
						checks();
					}
				});
			}

		}
		// critical update
		else if (todo == 2) {
			if (ishowDialog == false) {
				ishowDialog = true;
				DialogsHelper.criticalDialog(this, new DialogsHelper.MyDialogListener() {
					@Override
					public void onPositiveClicked() {
					}

					@Override
					public void onNegativeClicked() {
					}

					@Override
					public void onCancel() {
					}
				});
			}

		}
		// all good go ahead!
		else if (todo == 0) {
			// The current version is stored only when the server answers 0.
			int current = VersionHelper.getVersion(this);
			// remember the current version
			VersionHelper.saveToPrefs(this, current);
			// just go ahead and make the UI freely available
			checks();
		}
	}

	@Override
	protected abstract void checks();
}
