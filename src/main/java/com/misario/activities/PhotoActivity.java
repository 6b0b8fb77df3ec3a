package com.misario.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.misario.grabist.R;
import com.misario.utils.Log;

/**
 * Shows the coordinates passed in the extras as a marker on a map
 */
public class PhotoActivity extends ActionBarActivity {
	/**
	 * Boxed so that null means the coordinates were missing or could not be parsed.
	 */
	private Double lat = null;
	private Double lon = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		getSupportActionBar().hide();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try{
				// The extras are read as strings. parseDouble throws on null or non-numeric text,
				// and both values are then reset so a half-parsed pair never reaches the map.
				lat = Double.parseDouble((extras.getString("lat")));
				lon = Double.parseDouble((extras.getString("lon")));
				Log.d("lat ", "dienem string = "+extras.getString("lat") );
				Log.d("lat ", "dienem "+lat);
			}catch(Exception e){
				lat = null;
				lon = null;
			}
		}
		initMap();
	}

	private void initMap(){
		if(lat!=null&&lon!=null){
			GoogleMap mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.photo_map)).getMap();
			// The camera centres on the point at zoom level 10.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(10).build();
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			// Clears earlier markers so the map shows only this point.
			mMap.clear();

			Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			marker.showInfoWindow();
		}
		// no latLon
		else{
			// Shown when the extras are absent or could not be parsed.
			Toast.makeText(this, getString(R.string.noBusiLatLon), Toast.LENGTH_LONG).show();
		}
	}
}
