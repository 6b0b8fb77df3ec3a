package com.misario;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.misario.grabist.GCMIntentService;
import com.misario.grabist.R;
import com.misario.models.Category;
import com.misario.models.Epaggelmatias;
import com.misario.models.MyGeofence;
import com.misario.models.MyUser;
import com.misario.server.StubServer;
import com.misario.sqltables.TableEpaggelmatias;
import com.misario.sqltables.TableGeofences;
import com.misario.utils.AccountUtils;
import com.misario.utils.WebService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, a signed-in Google account, waiting on the main looper. */
public final class TestSupport {
	public static final String MAIL = "user@example.com";
	private static final String SCOPE = "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

	/** For each test: the stand-in server with fresh state and the user signed in. */
	public static ExternalResource signedInWithServer() {
		return new ExternalResource() {
			private StubServer server;

			@Override
			protected void before() throws IOException {
				server = startServer();
				signIn(RuntimeEnvironment.getApplication());
			}

			@Override
			protected void after() {
				server.stop();
			}
		};
	}

	/** The stand-in server on the port that the grabist.server setting names, with fresh state. */
	private static StubServer startServer() throws IOException {
		return StubServer.start(URI.create(WebService.SERVER).getPort(), StubServer.DATA);
	}

	/** A Google account on the device with a token for the app's scope, picked in the app. */
	private static void signIn(Context context) {
		Account account = new Account(MAIL, "com.google");
		shadowOf(AccountManager.get(context)).addAccount(account);
		grantToken(context);
		AccountUtils.setAccountName(context, MAIL);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** The user lets the app have a token: the account holds one for the app's scope. */
	public static void grantToken(Context context) {
		AccountManager.get(context).setAuthToken(new Account(MAIL, "com.google"), SCOPE, "token-1");
	}

	/** The user has not let the app have a token yet: the account holds none for its scope. */
	public static void withdrawToken(Context context) {
		AccountManager.get(context).invalidateAuthToken("com.google", "token-1");
	}

	/**
	 * Google sign-in for such an account: getToken asks for the user's consent (a recoverable error
	 * with the consent screen's intent) until the account holds a token.
	 */
	@Implements(GoogleAuthUtil.class)
	public static class ConsentNeeded {
		@Implementation
		public static String getToken(Context context, String accountName, String scope) throws UserRecoverableAuthException {
			String token = AccountManager.get(context).peekAuthToken(new Account(accountName, "com.google"), scope);
			if (token == null) {
				throw new UserRecoverableAuthException("consent", new Intent("consent"));
			}
			return token;
		}
	}

	/** Runs the main looper until the condition holds: Volley and AsyncTask answer on other threads. */
	public static void idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * A received geofence of the signed-in user, with its business, stored as GCMIntentService
	 * stores it; status, coupon and cashed time as the coupon's state is.
	 */
	public static MyGeofence storeGeofence(Context context, String id, String password, int status, String coupon) {
		TableGeofences.createTablesIfNotExist(context);
		TableEpaggelmatias.createTablesIfNotExist(context);
		TableEpaggelmatias.insertNewEpaggelmatias(context, new Epaggelmatias("37.98", "23.72", "Corner Cafe", "b" + id,
				"2101234567", "cafe.example.com", "Ermou 10", "Coffee", "Attica", "Athens", "10563"));
		MyGeofence geofence = new MyGeofence(id, "Two coffees for one", "b" + id, "37.98", "23.72", "100", "3",
				new Category("8", "Food", R.drawable.food, true), "Show this at the till", new MyUser(MAIL), password,
				status, null);
		geofence.setTimestamp("2099-12-31 23:59:59");
		geofence.setMyCoupon(coupon);
		TableGeofences.insertNewGeofence(context, geofence);
		TableGeofences.setCoupon(context, coupon, id);
		return geofence;
	}

	/** Fires the scheduled alarm of the job with this action, as AlarmManager does when it is due. */
	public static void fireAlarm(Context context, String action) throws PendingIntent.CanceledException {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarm.operation.send();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no alarm for " + action);
	}

	/**
	 * Runs the service that the app last started, as the system would (GCMIntentService here), until
	 * it has handled the intent.
	 */
	public static void runStartedService(Context context) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf((Application) context).getNextStartedService();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		idleUntil(() -> shadowOf(service).isStoppedBySelf());
	}

	/** Waits for an AlertDialog that is not one of the app's ProgressDialogs, and gives it. */
	public static AlertDialog awaitAlert() {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Posts a form to the server as another device would, for example to register a version. */
	public static String post(String endpoint, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(WebService.SERVER + endpoint).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
