/*
 * Stand-in for the GCM client library's GCMRegistrar and for GCM's registration answer (Google's
 * push server can't be had here): register hands the app's GCMIntentService a new registration id,
 * which GCMBaseIntentService keeps for getRegistrationId.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFS_NAME = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "regId";

	public static void register(Context context, String senderId) {
		Intent registration = new Intent(ACTION_REGISTRATION)
				.putExtra("registration_id", senderId + ":" + UUID.randomUUID());
		context.startService(toService(context, registration));
	}

	/**
	 * Empty until a registration has arrived.
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(REGISTRATION_ID, registrationId).commit();
	}

	static Intent toService(Context context, Intent intent) {
		return new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService");
	}
}
