/*
 * Delivers push messages by broadcasting the RECEIVE intent with the package's category, then runs
 * the service the receiver starts. A geofence must be stored with its business and notified, an
 * update must make the next resume check the version, and a webview message must post a
 * notification that opens the page. Before each test the category, geofence and business tables
 * are set up and the categories filled again. Tests that need a position set one with deviceAt,
 * and the geofence handling compares it with the offer's place and radius.
 */
package com.misario.grabist;

import static com.misario.TestSupport.MAIL;
import static com.misario.TestSupport.awaitAlert;
import static com.misario.TestSupport.fireAlarm;
import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.post;
import static com.misario.TestSupport.runStartedService;
import static com.misario.TestSupport.signedInWithServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.misario.activities.LeftActivity;
import com.misario.activities.WebViewActivity;
import com.misario.helpers.CategoriesHelper;
import com.misario.helpers.DelayedIntentHelper;
import com.misario.helpers.LocationHelper;
import com.misario.helpers.NotificationHelper;
import com.misario.models.Category;
import com.misario.models.MyGeofence;
import com.misario.sqltables.TableCategories;
import com.misario.sqltables.TableEpaggelmatias;
import com.misario.sqltables.TableGeofences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push messages, delivered as GCM delivers them: through the manifest's receiver to GCMIntentService. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	@Rule
	public final ExternalResource server = signedInWithServer();
	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void installed() {
		// Recreating the categories table and filling it again gives each test the same selection,
		// whatever an earlier test deselected.
		TableCategories.reCreateTable(context);
		CategoriesHelper.initCategories(context);
		TableGeofences.createTablesIfNotExist(context);
		TableEpaggelmatias.createTablesIfNotExist(context);
	}

	private void push(Bundle data) {
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
				.putExtras(data));
		// sendBroadcast only reaches the receiver; the service it starts is run here so the
		// message is handled before the test asserts.
		runStartedService(context);
	}

	private static Bundle geofence(String id, String catId, String minver) {
		Bundle data = new Bundle();
		// Every value is a string, as push payloads carry them. The tests vary only minver, cat_id
		// and geoID, while the radius is 500 and the expiry is far ahead.
		String[][] fields = {{"gcm", "geofence"}, {"minver", minver}, {"geoID", id}, {"title", "Two coffees for one"},
				{"radius", "500"}, {"info", "Show this at the till"}, {"exptimestamp", "2099-12-31 23:59:59"},
				{"cat_id", catId}, {"lat", "37.9838"}, {"lon", "23.7275"}, {"geo_passwd", "sun101"}, {"winners", "5"},
				{"author_id", "b1"}, {"b_title", "Corner Cafe"}, {"b_lat", "37.9838"}, {"b_lon", "23.7275"},
				{"b_address", "Ermou 10"}, {"b_city", "Athens"}, {"current_time", "2026-01-01 10:00:00"}};
		for (String[] field : fields) {
			data.putString(field[0], field[1]);
		}
		return data;
	}

	/** The location job stores where the device is now, as the geofence push then reads it. */
	private void deviceAt(double lat, double lon) throws Exception {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// Schedules the periodic location job and fires its alarm at once, so the stored position
		// is the one just set without waiting for the period.
		DelayedIntentHelper.periodicLocationService(context);
		fireAlarm(context, "com.misario.grabist.LOCATION");
	}

	@Test
	public void geofenceInsideItsRadiusIsStoredAndNotified() throws Exception {
		// The device is 0.0002 degrees of latitude and 0.0005 of longitude from the offer at
		// 37.9838, 23.7275, roughly 50 m away and well inside the 500 m radius.
		deviceAt(37.9840, 23.7280);
		assertEquals(37.9840, LocationHelper.getLocation(context).getLatitude(), 1e-9);

		push(geofence("101", "8", "1"));

		assertEquals(1, shadowOf(notifications).size());
		assertEquals("Corner Cafe", TableEpaggelmatias.getEpaggelmatiasDetails(context, "b1").getName());
		assertEquals(MyGeofence.DIATHESIMO, TableGeofences.getGeofenceDetails(context, "101").getmStatus());
		// The notification id is the geoID, 101, and its content intent opens RightActivity
		// carrying the stored geofence.
		Notification notification = shadowOf(notifications).getNotification(101);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.misario.activities.RightActivity", opens.getComponent().getClassName());
		assertEquals("101", ((MyGeofence) opens.getParcelableExtra("mGeofence")).getId());
	}

	@Test
	public void soundFollowsTheSettingAndAtMostOnceAMinute() throws Exception {
		deviceAt(37.9840, 23.7280);
		// 101 is pushed with sound off, then 104 and 105 with sound on in quick succession. Only
		// 104 may sound, because 105 follows it within the minute.
		NotificationHelper.setNotiSound(context, false);
		push(geofence("101", "8", "1"));
		NotificationHelper.setNotiSound(context, true);
		push(geofence("104", "3", "1"));
		push(geofence("105", "3", "1"));

		assertNull(shadowOf(notifications).getNotification(101).sound);
		assertNotNull(shadowOf(notifications).getNotification(104).sound);
		assertNull(shadowOf(notifications).getNotification(105).sound);
	}

	@Test
	public void geofencesThatDoNotFitAreIgnored() throws Exception {
		deviceAt(37.9840, 23.7280);
		// Each block breaks one condition, and the geofence must not be stored. The conditions are
		// minver 2, then a device at 40.6401, 22.9444, far beyond the 500 m radius, then category
		// 8 deselected.
		push(geofence("101", "8", "2"));
		assertNull(TableGeofences.getGeofenceDetails(context, "101"));

		deviceAt(40.6401, 22.9444);
		push(geofence("102", "8", "1"));
		assertNull(TableGeofences.getGeofenceDetails(context, "102"));

		deviceAt(37.9840, 23.7280);
		CategoriesHelper.updateSelectedToSQLite(context, new Category("8", "Food", R.drawable.food, false));
		push(geofence("103", "8", "1"));
		assertNull(TableGeofences.getGeofenceDetails(context, "103"));
		assertEquals(0, shadowOf(notifications).size());

		// Geofence 104 in category 3 is stored and notified. After the notification is cleared,
		// the same geoID pushed again must not notify a second time.
		push(geofence("104", "3", "1"));
		notifications.cancelAll();
		push(geofence("104", "3", "1"));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void updateMakesTheNextResumeCheckTheVersion() throws Exception {
		// The server version is first 2, so the first resume finds no update; it is then lowered
		// to 1, so only a new check on resume can produce the optional-update alert.
		post("register", "mail=" + MAIL + "&token_id=t&dev_id=d&version=2");
		ActivityController<LeftActivity> left = Robolectric.buildActivity(LeftActivity.class).setup();
		idleUntil(() -> left.get().findViewById(R.id.tv_left_nooffer).getVisibility() == View.VISIBLE);
		post("register", "mail=" + MAIL + "&token_id=t&dev_id=d&version=1");

		Bundle update = new Bundle();
		update.putString("gcm", "update");
		update.putString("minver", "1");
		update.putString("version", "2");
		// The update push carries version 2; the pause and resume of LeftActivity afterwards must
		// run the version check again.
		push(update);
		left.pause().resume();

		AlertDialog dialog = awaitAlert();
		assertEquals(left.get().getString(R.string.optionalUpdate), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void webviewPushOpensThePage() {
		Bundle page = new Bundle();
		page.putString("gcm", "webview");
		page.putString("minver", "1");
		// intent_num 7 becomes the notification id, and the data URL is the page that
		// WebViewActivity loads when built from the notification's intent.
		page.putString("data", "https://news.example.com/offers");
		page.putString("intent_num", "7");
		push(page);

		Intent opens = shadowOf(shadowOf(notifications).getNotification(7).contentIntent).getSavedIntent();
		WebView web = (WebView) Robolectric.buildActivity(WebViewActivity.class, opens).setup().get()
				.findViewById(R.id.wv_wvactivity);
		assertEquals("https://news.example.com/offers", shadowOf(web).getLastLoadedUrl());
	}
}
