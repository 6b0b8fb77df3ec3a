/*
 * Stand-in for Google Play services' GoogleAuthUtil (sign-in, not rebuilt here): the served library
 * only asks the Google Play services app, which this host lacks. It hands out the auth token that the
 * device's AccountManager holds for the account and scope.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException {
		AccountManager manager = AccountManager.get(context);
		for (Account account : manager.getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				String token = manager.peekAuthToken(account, scope);
				if (token != null) {
					return token;
				}
			}
		}
		throw new IOException("no token for " + accountName);
	}
}
