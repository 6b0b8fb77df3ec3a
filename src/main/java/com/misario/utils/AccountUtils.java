package com.misario.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the name of the Google account that the user picked.
 */
public class AccountUtils {
	private static final String PREFS_NAME = "AccountFile";
	private static final String ACCOUNT_NAME = "account name";

	/**
	 * Null until an account has been picked, and again after removeAccount.
	 */
	public static String getAccountName(Context context) {
		return prefs(context).getString(ACCOUNT_NAME, null);
	}

	public static void setAccountName(Context context, String accountName) {
		prefs(context).edit().putString(ACCOUNT_NAME, accountName).commit();
	}

	/**
	 * The "com.google" account of this name on the device, or null when it is not there.
	 */
	public static Account getGoogleAccountByName(Context context, String accountName) {
		for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				return account;
			}
		}
		return null;
	}

	public static void removeAccount(Context context) {
		prefs(context).edit().remove(ACCOUNT_NAME).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
