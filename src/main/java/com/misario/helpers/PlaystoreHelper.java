package com.misario.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.misario.utils.WebService;

public class PlaystoreHelper {

	/**
	 * Opens the app's page in the store app, or on the store's web site when no store app is there.
	 */
	public static void getPlayStoreLink(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WebService.packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + WebService.packageName)));
		}
	}
}
