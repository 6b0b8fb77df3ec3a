/*
 * Fetches a Google ID token for an account email on a background thread and reports the result to
 * a listener on the main thread. execute stores the context, email and listener in fields that the
 * inner task reads, then starts it. onPostExecute calls exactly one of onRecoverableError, onError
 * or onResponse.
 */
package com.misario.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.misario.utils.Log;

public class OAuthHelper {

	public interface ResponseListener {
		void onResponse(String mToken);
		void onError();
		void onRecoverableError(UserRecoverableAuthException e);
		void onCancel();
	}
	private Context appContext;
	private ResponseListener listener;
	private String mail;
	private GetAuthToken task = null;
	private String retToken = null;
	
	public void execute(Context app, String eMail, ResponseListener listener) {
		this.listener = listener;
		this.appContext = app;
		this.mail = eMail; 
		task = new GetAuthToken();
		task.execute();
	}
	
	/**
	 * onCancel is reported immediately. If the task has not finished, cancel(true) keeps
	 * onPostExecute from running, so the listener hears only onCancel for that request.
	 */
	public void cancelTask() {
		appContext = null;
		mail = null;
		if (null!=task)
			task.cancel(true);
		if (null!=listener)
			listener.onCancel();
	}
	
	class GetAuthToken extends AsyncTask<Void, Void, Void> {
		private UserRecoverableAuthException recoverable = null;
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// getToken blocks on network access, which is why it runs in doInBackground. The
				// audience scope asks for an ID token aimed at the server client id.
				final String token = GoogleAuthUtil.getToken(appContext.getApplicationContext(), mail, "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
				retToken = token;
			} 
			catch (UserRecoverableAuthException userRecoverableException) {
				Log.d("OAuthHelper ", "marlo unrecoverable exception");
				// Handed to the listener on the main thread in onPostExecute, in place of onError.
				retToken = null;
				recoverable = userRecoverableException;
			} 
			catch (Exception e) {
				e.printStackTrace();
				Log.d("OAuthHelper ", "marlo exception: "+e.toString());
				retToken = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread; a recoverable error is reported as such, a null token as
			// onError, otherwise the token is passed on.
			if (recoverable != null) {
				listener.onRecoverableError(recoverable);
			} else if (retToken == null) {
				listener.onError();
			} else 
				listener.onResponse(retToken);
		}
	}
	
}
