/*
 * Drives RightActivity over a geofence row stored in the local table, through taking a coupon,
 * cashing it by sliding and confirming, and sharing it. Each test stores a geofence with
 * storeGeofence and opens the activity on it with open. It then acts on the views and waits with
 * idleUntil for the asynchronous answer before reading the row back from TableGeofences. Server
 * state that a case needs beforehand, such as a coupon already given or already cashed, is made by
 * calling post directly before the activity opens.
 */
package com.misario.activities;

import static com.misario.TestSupport.MAIL;
import static com.misario.TestSupport.awaitAlert;
import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.signedInWithServer;
import static com.misario.TestSupport.post;
import static com.misario.TestSupport.storeGeofence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.misario.customviews.SlideButton;
import com.misario.grabist.R;
import com.misario.models.MyGeofence;
import com.misario.sqltables.TableGeofences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RightActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ExternalResource server = signedInWithServer();

	/**
	 * Passes the geofence as the mGeofence extra with item_pos 0, then runs the full create, start
	 * and resume cycle through setup so the views exist before the test touches them.
	 */
	private RightActivity open(MyGeofence geofence) {
		Intent intent = new Intent(context, RightActivity.class).putExtra("mGeofence", geofence).putExtra("item_pos", 0);
		return Robolectric.buildActivity(RightActivity.class, intent).setup().get();
	}

	@Test
	public void takingACouponStoresItAndShowsTheCoupon() {
		// Geofence 101 with password sun101 starts as DIATHESIMO with no coupon, the state in
		// which the take-it button is pressed.
		RightActivity activity = open(storeGeofence(context, "101", "sun101", MyGeofence.DIATHESIMO, null));
		assertEquals("The 3 fastest ones win this coupon!",
				((TextView) activity.findViewById(R.id.tv_right_winners)).getText().toString());

		activity.findViewById(R.id.bt_right_takeit).performClick();

		// Taking is asynchronous, so the test polls until the coupon block shows. Only then does
		// it check the row, which must have switched to AGORASMENO with coupon "1", and check that
		// the take-it button is gone.
		idleUntil(() -> activity.findViewById(R.id.ll_right_coupon).getVisibility() == View.VISIBLE);
		MyGeofence stored = TableGeofences.getGeofenceDetails(context, "101");
		assertEquals(MyGeofence.AGORASMENO, stored.getmStatus());
		assertEquals("1", stored.getMyCoupon());
		assertEquals(View.GONE, activity.findViewById(R.id.bt_right_takeit).getVisibility());
	}

	@Test
	public void noCouponIsLeftWhenTheWinnersAreAll() {
		// Geofence 102 with password moon102 is the case where the server answers that the coupons
		// are gone.
		RightActivity activity = open(storeGeofence(context, "102", "moon102", MyGeofence.DIATHESIMO, null));

		activity.findViewById(R.id.bt_right_takeit).performClick();

		// The sold-out toast is the only sign that the request finished. After it, the row must
		// still be DIATHESIMO and the button still visible, so a refused take changes nothing.
		idleUntil(() -> activity.getString(R.string.couponSoldOut).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MyGeofence.DIATHESIMO, TableGeofences.getGeofenceDetails(context, "102").getmStatus());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_right_takeit).getVisibility());
	}

	@Test
	public void slidingAndConfirmingCashesTheCoupon() throws Exception {
		// Gives coupon 1 of geofence 101 to the signed-in mail on the server first, so the stored
		// AGORASMENO row with coupon "1" matches the server before cashing.
		post("givemecoupon", "mail=" + MAIL + "&token_id=t&geoID=101&geo_passwd=sun101");
		RightActivity activity = open(storeGeofence(context, "101", "sun101", MyGeofence.AGORASMENO, "1"));

		slideAndConfirm(activity);

		idleUntil(() -> activity.findViewById(R.id.ll_right_eksargurwsi).getVisibility() == View.VISIBLE);
		MyGeofence stored = TableGeofences.getGeofenceDetails(context, "101");
		assertEquals(MyGeofence.EKSARGURWMENO, stored.getmStatus());
		String shown = ((TextView) activity.findViewById(R.id.tv_right_cashed_at)).getText().toString();
		// The cashed-at text must be a full date and time: two digits each for day, month, hour,
		// minute and second, four for the year, separated by slashes and colons.
		assertTrue(shown, shown.matches("Cashed at: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void cashingAgainShowsWhenItWasCashed() throws Exception {
		post("givemecoupon", "mail=" + MAIL + "&token_id=t&geoID=101&geo_passwd=sun101");
		// Cashes the coupon on the server once before the app does and keeps the reply; the app's
		// own attempt must then end in the alreadyCashed dialog.
		String first = post("cashcoupon", "mail=" + MAIL + "&token_id=t&geoID=101&coupon_id=1");
		RightActivity activity = open(storeGeofence(context, "101", "sun101", MyGeofence.AGORASMENO, "1"));

		slideAndConfirm(activity);

		idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alreadyCashed") != null);
		MyGeofence stored = TableGeofences.getGeofenceDetails(context, "101");
		assertEquals(MyGeofence.EKSARGURWMENO, stored.getmStatus());
		// The stored cashed time must appear inside the first reply, so the app records when the
		// coupon was first cashed, not the time of its own attempt.
		assertTrue(first, first.contains(stored.getCashed()));
	}

	@Test
	public void takenCouponIsSharedThroughTheChooser() {
		RightActivity activity = open(storeGeofence(context, "101", "sun101", MyGeofence.AGORASMENO, "1"));
		// With the row AGORASMENO and holding coupon "1", the share menu item must be visible.
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_share).isVisible());

		shadowOf(activity).clickMenuItem(R.id.action_share);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent sits as EXTRA_INTENT inside the chooser, and its text joins the
		// business name, address and city with the offer title.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I found an offer at Corner Cafe (Ermou 10, Athens): Two coffees for one",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Simulates a finished slide with three touch events at mid-height, 100 ms apart: down at the
	 * left padding, a move to the full width, and up there. The confirm dialog that follows is
	 * then accepted with its positive button.
	 */
	private static void slideAndConfirm(RightActivity activity) {
		SlideButton slide = (SlideButton) activity.findViewById(R.id.bt_eksargurwsi);
		float y = slide.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slide.getPaddingLeft(), y, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, slide.getWidth(), y, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, slide.getWidth(), y, 0));
		AlertDialog confirm = awaitAlert();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
