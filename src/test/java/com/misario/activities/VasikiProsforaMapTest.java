package com.misario.activities;

import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.signedInWithServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.misario.grabist.R;
import com.misario.models.BasicOfferDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VasikiProsforaMapTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ExternalResource server = signedInWithServer();

	@Test
	public void offersBecomeMarkersAndAnInfoWindowOpensTheOffer() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.misario.grabist", VasikiProsforaMap.class.getName());
		VasikiProsforaMap activity = Robolectric.buildActivity(VasikiProsforaMap.class, launch).setup().get();
		GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.vasiki_prosfora_map)).getMap();

		idleUntil(() -> map.getMarkers().size() == 2);
		Marker marker = map.getMarkers().get(1);
		assertEquals("Track Sports", marker.getTitle());
		assertEquals("20% off running shoes", marker.getSnippet());
		assertEquals(40.6401, marker.getPosition().latitude, 1e-9);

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
		assertEquals("2", ((BasicOfferDetails) details.getParcelableExtra("offer")).getOfferId());
	}

	private static String text(BasicOfferRightActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
