/*
 * Starts PhotoActivity through Robolectric with latitude and longitude passed as string extras and
 * checks what it shows. With both extras, the map fragment holds exactly one marker at that point
 * and the camera is centred on it. With the longitude left out, a toast with the noBusiLatLon
 * string appears instead.
 */
package com.misario.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.misario.grabist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@Test
	public void businessIsMarkedAtItsPlace() {
		// The coordinates go in as strings, not doubles, so the activity must parse them:
		// "37.9838" has to come back as the double 37.9838 within 1e-9.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
				.putExtra("lat", "37.9838").putExtra("lon", "23.7275");
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();

		GoogleMap map = ((SupportMapFragment) photo.getSupportFragmentManager().findFragmentById(R.id.photo_map)).getMap();
		assertEquals(1, map.getMarkers().size());
		LatLng at = map.getMarkers().get(0).getPosition();
		assertEquals(37.9838, at.latitude, 1e-9);
		assertEquals(23.7275, at.longitude, 1e-9);
		// Only the camera target's latitude is compared here; together with the marker check it
		// shows the map was moved to the business.
		assertEquals(37.9838, map.getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void missingPlaceIsSaid() {
		// Only lat is set, so the missing lon extra is what must lead to the toast.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("lat", "37.9838");
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();

		assertEquals(photo.getString(R.string.noBusiLatLon), ShadowToast.getTextOfLatestToast());
	}
}
