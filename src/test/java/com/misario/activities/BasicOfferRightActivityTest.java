/*
 * Robolectric tests for BasicOfferRightActivity, each built fresh in open() from a
 * BasicOfferDetails extra under the key "offer". The first test checks the texts shown and the
 * intents that the map, call and web buttons start. The second checks that the Facebook share
 * button starts the Facebook SDK's activity. Each started intent is read from the activity's
 * shadow.
 */
package com.misario.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misario.grabist.R;
import com.misario.models.BasicOfferDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BasicOfferRightActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BasicOfferRightActivity activity;
	private ShadowActivity shadow;

	@Before
	public void open() {
		// the signing certificate that Android gives every installed package
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature("00")};
		// Fields are positional; the assertions below expect lat 37.9838, Corner Cafe, the phone,
		// the web address, Ermou 10 and Two coffees for one from this object.
		BasicOfferDetails offer = new BasicOfferDetails("37.9838", "23.7275", "Corner Cafe", "uid", "2101234567",
				"cafe.example.com", "Ermou 10", "Coffee and snacks", "Attica", "Athens", "10563", "1",
				"Two coffees for one", "8");
		Intent intent = new Intent(app, BasicOfferRightActivity.class).putExtra("offer", offer);
		// setup() runs create, start, resume and visibility, so the views are filled before any
		// assertion.
		activity = Robolectric.buildActivity(BasicOfferRightActivity.class, intent).setup().get();
		shadow = shadowOf(activity);
	}

	@Test
	public void offerBusinessAndItsButtons() {
		assertEquals("Two coffees for one", ((TextView) activity.findViewById(R.id.tv_basic_right_offer_title)).getText().toString());
		assertEquals("Corner Cafe", ((TextView) activity.findViewById(R.id.tv_basic_right_b_name)).getText().toString());
		LinearLayout pairs = (LinearLayout) activity.findViewById(R.id.xartaki_basic_right_epaggelmatias_pair);
		// The address is expected as the sixth child, index 5, of the pair layout; reordering its
		// rows breaks this line.
		assertEquals("Ermou 10", ((TextView) pairs.getChildAt(5)).getText().toString());

		activity.findViewById(R.id.bt_basic_right_show_epaggelmatia_on_map).performClick();
		// Each getNextStartedActivity call removes the intent it returns, so the next call sees
		// the next start.
		Intent map = shadow.getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("37.9838", map.getStringExtra("lat"));

		activity.findViewById(R.id.bt_basic_right_call_epaggelmatia).performClick();
		assertEquals(Uri.parse("tel:2101234567"), shadow.getNextStartedActivity().getData());

		// only a browser opens web addresses, and "cafe.example.com" has no scheme
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafe.example.com"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.bt_basic_right_surf_epaggelmatia).performClick();
		assertEquals(web.getData(), shadow.getNextStartedActivity().getData());
	}

	@Test
	public void facebookShareHandsTheOfferToFacebook() {
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);

		activity.findViewById(R.id.bt_basic_right_share_facebook).performClick();
		// Lets the work that the click posted to the main looper run before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent facebook = shadow.getNextStartedActivity();
		assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
	}
}
