/*
 * Stand-in for Google Play services' UserRecoverableAuthException: the intent of the screen on
 * which the user can resolve a sign-in problem.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends Exception {
	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
