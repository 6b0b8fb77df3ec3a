/*
 * Posts status-bar notifications for geofences and HTML messages. Their sound is controlled
 * through two default shared preference entries: a user on/off switch and the time of the last
 * sounded notification. Geofence notifications sound only when the switch is on and okToSound
 * allows it, while HTML notifications always request the default sound. Tapping a notification
 * opens RightActivity with the geofence, or WebViewActivity with the HTML.
 */
package com.misario.helpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.misario.activities.RightActivity;
import com.misario.activities.WebViewActivity;
import com.misario.grabist.R;
import com.misario.models.MyGeofence;
import com.misario.utils.Log;

public class NotificationHelper {	
	private static final String SOUND_TAG = "notification sound on tag";
    private static final String LAST_SOUND_TAG = "last notification sound on tag in ms";
	
    /**
     * Sound counts as on until setNotiSound has stored a value.
     */
    public static boolean notiSoundValue(Context context) {
    	SharedPreferences  appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return appSharedPrefs.getBoolean(SOUND_TAG, true);
	}
    
    public static void setNotiSound(Context context, boolean soundOn) {
    	SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean(SOUND_TAG, soundOn);
		prefsEditor.commit();
	}
    
    // allows a notification sound at most once per minute
    public static boolean okToSound (Context ctx)
    {
    	long ms = System.currentTimeMillis ();
    	SharedPreferences  appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	    long lms = appSharedPrefs.getLong(LAST_SOUND_TAG, 0);
	    // Example: with the last sound at 1,000,000 ms and now at 1,050,000 ms the gap is 50,000,
	    // which is not above 60,000, so this returns false. At 1,070,000 ms the gap is 70,000 and
	    // it returns true. A missing entry reads as 0, so the first call passes.
	    boolean val = ms - lms > 60 * 1000;
	    Log.d("abbb", "marlo "+ms );
	    // The stored time moves only when sound is granted, so refused calls do not extend the
	    // wait.
	    if (val)
	    {
	    	SharedPreferences.Editor e = appSharedPrefs.edit ();
	    	e.putLong(LAST_SOUND_TAG, ms);
	    	e.commit();
	    }
        return val;
    }

	public static void newGeofenceNotification(Context context, MyGeofence mGeofence, String text) {
		try {
			boolean notiSound = true;
			
			try {
				// Any failure reading the preference leaves the sound on.
				notiSound = NotificationHelper.notiSoundValue(context);
			} catch (Exception e2) {
			}
			
			// The geofence id must parse as an integer, otherwise the outer catch logs and no
			// notification is posted. The same number serves as request code and notification id,
			// so a repeat for one geofence replaces its earlier notification.
			int nid = Integer.parseInt(mGeofence.getId());
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.app_logo)
					.setContentTitle(text)
					.setAutoCancel(true);
			// okToSound is evaluated only when the switch is on, so muted notifications do not use
			// up the once-per-minute slot.
			if (notiSound && NotificationHelper.okToSound (context) ) mBuilder.setSound(soundUri);
			
			Intent notificationIntent = new Intent(context, RightActivity.class);
			notificationIntent.putExtra("mGeofence", mGeofence);
			// FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with the same
			// request code, so a tap opens the latest geofence data.
			PendingIntent contentIntent = PendingIntent.getActivity(context, nid, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(contentIntent);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(nid, mBuilder.build());
			Log.d("notification helper","marlo geoid ok");
		} catch (Exception e) {
			Log.d("notification helper","marlo geoid not integer");
		}
	}
	
	/**
	 * autoinc is both request code and notification id, so callers need distinct values to keep
	 * notifications separate.
	 */
	public static void newHtmlNotification(Context context, String html_str, int autoinc) {
		try {
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_logo)
					.setContentTitle(context.getString(R.string.Enimerwsi)).setAutoCancel(true);
			// Unlike geofence notifications, this sound skips both the user switch and the
			// once-per-minute limit.
			mBuilder.setSound(soundUri);
			Intent notificationIntent = new Intent(context, WebViewActivity.class);
			notificationIntent.putExtra("mhtml", html_str);
			PendingIntent contentIntent = PendingIntent.getActivity(context, autoinc, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(contentIntent);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(autoinc, mBuilder.build());

		} catch (Exception e) {
			Log.d("notification helper", "marlo geoid not integer");
		}
	}
}
