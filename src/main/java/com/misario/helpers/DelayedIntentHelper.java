package com.misario.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.misario.grabist.ApplicationController;
import com.misario.utils.AccountUtils;
import com.misario.utils.Log;
import com.misario.utils.WebService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules the background jobs with AlarmManager and, as their receiver, runs each one when its
 * alarm fires. A repeating job already scheduled keeps its alarm; a register request scheduled
 * again replaces the earlier one.
 */
public class DelayedIntentHelper extends BroadcastReceiver {
	private static final String ACTION_LOCATION = "com.misario.grabist.LOCATION";
	private static final String ACTION_CLEAR_DEV_ID = "com.misario.grabist.CLEAR_DEV_ID";
	private static final String ACTION_REGISTER = "com.misario.grabist.REGISTER";
	private static final String ACTION_HEARTBEAT = "com.misario.grabist.HEARTBEAT";
	private static final String registerTag = "register device tag";

	/**
	 * Every day the saved dev id is put back to its default, so the device registers again.
	 */
	public static void oneTimePeriodicClearDevId(Context ctx) {
		repeat(ctx, ACTION_CLEAR_DEV_ID, AlarmManager.INTERVAL_DAY);
	}

	/**
	 * Every 15 minutes, inside the 960 s in which ProviderHelper.isNewLocation takes a fix as new.
	 */
	public static void periodicLocationService(Context ctx) {
		repeat(ctx, ACTION_LOCATION, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
	}

	public static void heartbeat(Context ctx) {
		repeat(ctx, ACTION_HEARTBEAT, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
	}

	public static void sendRegisterRequest(Context ctx, int delaySeconds) {
		alarms(ctx).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaySeconds * 1000L,
				job(ctx, ACTION_REGISTER));
	}

	/**
	 * A job already scheduled keeps its alarm, so that resuming the app often does not keep
	 * pushing the job's next run out.
	 */
	private static void repeat(Context ctx, String action, long interval) {
		if (PendingIntent.getBroadcast(ctx, 0, jobIntent(ctx, action), PendingIntent.FLAG_NO_CREATE) != null) {
			return;
		}
		alarms(ctx).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
				interval, job(ctx, action));
	}

	private static AlarmManager alarms(Context ctx) {
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	private static Intent jobIntent(Context ctx, String action) {
		return new Intent(ctx, DelayedIntentHelper.class).setAction(action);
	}

	private static PendingIntent job(Context ctx, String action) {
		return PendingIntent.getBroadcast(ctx, 0, jobIntent(ctx, action), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		Log.d("DelayedIntentHelper", "job " + action);
		if (ACTION_LOCATION.equals(action)) {
			Location location = ProviderHelper.getLocation(ctx);
			if (location != null) {
				LocationHelper.setLocation(ctx, location);
			}
		} else if (ACTION_CLEAR_DEV_ID.equals(action)) {
			DevIdHelper.saveToPrefs(ctx, DevIdHelper.PREFS_DEFAULT_VALUE);
		} else if (ACTION_REGISTER.equals(action)) {
			register(ctx.getApplicationContext());
		} else if (ACTION_HEARTBEAT.equals(action)) {
			// wakes the push connection so that it is not dropped while the device sleeps
			ctx.sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
			ctx.sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
		}
	}

	/**
	 * Sends the push registration id to the server unless it is the one already registered. Without
	 * an id yet, asks GCM for one and tries again once it can have arrived.
	 */
	private static void register(final Context ctx) {
		final String devId = GCMRegistrar.getRegistrationId(ctx);
		final String mail = AccountUtils.getAccountName(ctx);
		if (devId.equals("")) {
			GCMRegistrar.register(ctx, WebService.SENDER_ID);
			sendRegisterRequest(ctx, 30);
			return;
		}
		if (mail == null || DevIdHelper.checkRegisteredToServer(ctx, devId)) {
			return;
		}
		new OAuthHelper().execute(ctx, mail, new OAuthHelper.ResponseListener() {
			@Override
			public void onResponse(String token) {
				postRegister(ctx, mail, token, devId);
			}

			@Override
			public void onError() {
			}

			@Override
			public void onRecoverableError(UserRecoverableAuthException e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private static void postRegister(final Context ctx, final String mail, final String token, final String devId) {
		StringRequest postRequest = new StringRequest(Request.Method.POST, WebService.REGISTER_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (new JSONObject(response).getInt(WebService.SUCCESS) == 1) {
								DevIdHelper.saveToPrefs(ctx, devId);
							}
						} catch (JSONException e) {
							Log.e("DelayedIntentHelper", "register answer: " + response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("DelayedIntentHelper", "register failed: " + error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put(WebService.AUTHORIZATION_MAIL, mail);
				params.put(WebService.AUTHORIZATION_TOKEN, token);
				params.put(WebService.DEV_ID, devId);
				params.put(WebService.VERSION, "" + VersionHelper.getVersion(ctx));
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(postRequest, registerTag);
	}
}
