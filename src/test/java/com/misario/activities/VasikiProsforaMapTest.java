/*
 * Runs VasikiProsforaMap with the signed-in rule around each test and checks several things. The
 * offers must become map markers, and clicking a marker's info window must lead to
 * BasicOfferRightActivity with that offer. A recreate during startup must still load the offers,
 * and loading must wait on the user's answer to a consent screen for the token. Loading is
 * asynchronous, so each case waits with idleUntil until the map holds 2 markers. The consent case
 * shadows the auth package with ConsentNeeded, and answerTheConsent plays the user's reply to the
 * screen that is started for result.
 */
package com.misario.activities;

import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.grantToken;
import static com.misario.TestSupport.signedInWithServer;
import static com.misario.TestSupport.withdrawToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.misario.TestSupport.ConsentNeeded;
import com.misario.grabist.R;
import com.misario.helpers.VersionHelper;
import com.misario.models.BasicOfferDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VasikiProsforaMapTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ExternalResource server = signedInWithServer();

	@Test
	public void offersBecomeMarkersAndAnInfoWindowOpensTheOffer() {
		// The activity is launched with the MAIN and LAUNCHER intent of a home-screen start,
		// naming package and class explicitly.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.misario.grabist", VasikiProsforaMap.class.getName());
		VasikiProsforaMap activity = Robolectric.buildActivity(VasikiProsforaMap.class, launch).setup().get();
		GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.vasiki_prosfora_map)).getMap();

		idleUntil(() -> map.getMarkers().size() == 2);
		// Index 1 is the second marker; its title, snippet and latitude identify it as the sports
		// offer, which later proves to have id "2".
		Marker marker = map.getMarkers().get(1);
		assertEquals("Track Sports", marker.getTitle());
		assertEquals("20% off running shoes", marker.getSnippet());
		assertEquals(40.6401, marker.getPosition().latitude, 1e-9);

		// The listeners are called directly on the map. After the click, the marker's icon must
		// have the blue hue and its info window must be open.
		map.getOnMarkerClickListener().onMarkerClick(marker);
		assertEquals(BitmapDescriptorFactory.HUE_BLUE, marker.getIcon().getHue(), 0);
		assertTrue(marker.isInfoWindowShown());

		ShadowActivity shadow = shadowOf(activity);
		map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
		idleUntil(() -> shadow.peekNextStartedActivity() != null);
		Intent details = shadow.getNextStartedActivity();
		assertEquals(BasicOfferRightActivity.class.getName(), details.getComponent().getClassName());

		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] {new Signature("00")};
		BasicOfferRightActivity offer = Robolectric.buildActivity(BasicOfferRightActivity.class, details).setup().get();
		assertEquals("20% off running shoes", text(offer, R.id.tv_basic_right_offer_title));
		assertEquals("Sports wear", text(offer, R.id.tv_basic_right_b_object));
		// The offer parcelled into the started intent carries id "2", matching the marker whose
		// info window was clicked.
		assertEquals("2", ((BasicOfferDetails) details.getParcelableExtra("offer")).getOfferId());
	}

	@Test
	public void recreatedBeforeTheChecksFinishStillLoadsTheOffers() {
		// recreate right after setup destroys and rebuilds the activity while its startup checks
		// may still be running; the new instance must still reach two markers.
		VasikiProsforaMap activity = Robolectric.buildActivity(VasikiProsforaMap.class).setup().recreate().get();

		idleUntil(() -> map(activity).getMarkers().size() == 2);
	}

	@Test
	@Config(shadows = ConsentNeeded.class, instrumentedPackages = "com.google.android.gms.auth")
	public void offersWaitForTheUsersConsentToTheToken() {
		// Tags OAUTH_TRIED and saves the installed version as the stored one, then withdraws the
		// token so the next launch has to request one.
		VersionHelper.tagOK(context, VersionHelper.OAUTH_TRIED);
		VersionHelper.saveToPrefs(context, VersionHelper.getVersion(context));
		withdrawToken(context);

		// Declined: the screen tells the user to try again and does not ask once more.
		ActivityController<VasikiProsforaMap> declined = Robolectric.buildActivity(VasikiProsforaMap.class).setup();
		// After a cancelled answer the TryAgain toast must show, and no further consent screen may
		// be started for result.
		answerTheConsent(declined, Activity.RESULT_CANCELED);
		idleUntil(() -> context.getString(R.string.TryAgain).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(declined.get()).peekNextStartedActivityForResult());

		// Given: the offers load.
		ActivityController<VasikiProsforaMap> given = Robolectric.buildActivity(VasikiProsforaMap.class).setup();
		// The token is granted before the OK answer arrives, so the request that follows succeeds
		// and the two offers load.
		grantToken(context);
		answerTheConsent(given, Activity.RESULT_OK);
		idleUntil(() -> map(given.get()).getMarkers().size() == 2);
	}

	/** Waits for the consent screen that the token opens; the user answers it and is back. */
	private static void answerTheConsent(ActivityController<VasikiProsforaMap> controller, int answer) {
		// Polls until the token request has started an activity for result, takes it off the
		// shadow and checks that its action is "consent".
		ShadowActivity shadow = shadowOf(controller.get());
		idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent consent = shadow.getNextStartedActivityForResult().intent;
		assertEquals("consent", consent.getAction());
		// Pausing, delivering the result and resuming mirror the user leaving for the consent
		// screen and coming back, so the result arrives between onPause and onResume.
		controller.pause();
		shadow.receiveResult(consent, answer, null);
		controller.resume();
	}

	/**
	 * Looks up the map fragment on each call rather than keeping it, since recreate replaces the
	 * activity and its fragments.
	 */
	private static GoogleMap map(VasikiProsforaMap activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.vasiki_prosfora_map)).getMap();
	}

	private static String text(BasicOfferRightActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
