/*
 * Shows offers as markers on a map and opens one offer's details when its info window is tapped.
 * After the base activity's checks finish, onCreate either fetches the list with loadAllOffers
 * using a token from tokenTask, or restores the saved list. Both paths then call
 * syncMarkersToOffers, which redraws the map from the offers field and rebuilds markerOffer. The
 * click listeners set in initMap use markerOffer to find the offer behind a marker. Tapping an
 * info window posts the offer id to a second endpoint and passes the parsed BasicOfferDetails to
 * BasicOfferRightActivity.
 */
package com.misario.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.misario.grabist.ApplicationController;
import com.misario.grabist.R;
import com.misario.helpers.DialogsHelper;
import com.misario.helpers.VolleyErrorHelper;
import com.misario.models.BasicOfferDetails;
import com.misario.models.BasicOfferMarker;
import com.misario.utils.AccountUtils;
import com.misario.utils.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VasikiProsforaMap extends CAllActivity {

	/**
	 * The offer list that is currently drawn. It stays null until the first successful load, each
	 * load replaces it whole, and it is saved across recreation.
	 */
	private ArrayList<BasicOfferMarker> offers;
	/**
	 * Maps a map marker's id to its offer. It is rebuilt on every sync, because clearing the map
	 * drops the old markers along with their ids.
	 */
	private HashMap<String, BasicOfferMarker> markerOffer;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vasiki_prosfora_map);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#cc0000")));

		// Only a fresh start, or a recreation before any offers were loaded, moves the camera and
		// fetches from the network. A recreated activity redraws the offers saved in
		// onSaveInstanceState instead. Both wait until the base activity's checks have finished.
		if(savedInstanceState==null || savedInstanceState.getSerializable("offers")==null)
		{
			// The camera is moved only in this branch. The restore branch leaves it as it is.
			zoomMap();
			setOnFinishChecksListener(new checkListener() {

				@Override
				public void onChecksFinished() {

					// offers stays null until a list is loaded, so that a recreation before then
					// loads it again.
					tokenTask(new tokenListener() {
						@Override
						public void onResponse(String token) {
							loadAllOffers(token);
							// Runs once the load has been queued, not once it has completed.
							unregisterListener();
						}
					});
				}
			});
		}else
		{
			
			setOnFinishChecksListener(new checkListener() {

				@Override
				public void onChecksFinished() {

					// This is the list written by onSaveInstanceState. The branch test above
					// ensures it is non-null here.
					offers = (ArrayList<BasicOfferMarker>) savedInstanceState.getSerializable("offers");
					syncMarkersToOffers();
					unregisterListener();
				}
			});
			
		}

		

		// Runs on every creation, in either branch, so the marker and info window listeners are
		// set before any markers are drawn.
		initMap();
	}

	private void zoomMap() {
		GoogleMap mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.vasiki_prosfora_map)).getMap();

		// Animates, rather than jumps, to a fixed centre at zoom level 4.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(35.763229, 26.499023)).zoom(4).build();
		mMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the usage hint on every resume, including each return from the details screen.
		Toast.makeText(VasikiProsforaMap.this,
				getString(R.string.odigiesVasikiProsfora), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Both requests in this class are queued under this one tag.
	 */
	private static final String getAllOffersTag = "tag for volley get all offers";

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any pending request with the shared tag, whether it is a list load or a details
		// load, so its listeners do not run while the activity is paused.
		ApplicationController.getInstance().cancelPendingRequests(
				getAllOffersTag);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves offers even when it is null. onCreate treats a null entry as nothing to restore
		// and loads again.
		outState.putSerializable("offers", offers);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_vasiki_prosfora_map, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret;
		switch (item.getItemId()) {
		case R.id.action_vasiki_prosfora_refresh:
			// Refresh repeats the full load. The new list replaces the old markers through
			// syncMarkersToOffers.
			tokenTask(new tokenListener() {
				@Override
				public void onResponse(String token) {
					loadAllOffers(token);
				}
			});
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	private void initMap() {
		GoogleMap mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.vasiki_prosfora_map)).getMap();

		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				// Blue marks an offer as viewed; new markers start red in buildBasicOffer.
				marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
				marker.showInfoWindow();
				markerOffer.get(marker.getId()).shown();

				// Returning true consumes the click, so the map skips its default handling. The
				// icon change and showInfoWindow above take its place.
				return true;
			}
		});

		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Looks the offer up by marker id, so the request carries the server's offer id
				// and not the map's marker id.
				final String offerId = markerOffer.get(marker.getId()).getId();

				tokenTask(new tokenListener() {
					@Override
					public void onResponse(String token) {
						loadOfferDetails(token, offerId);
					}
				});
			}
		});
	}

	private void syncMarkersToOffers() {
		GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.vasiki_prosfora_map)).getMap();
		// Clearing first means a repeated load replaces the markers instead of stacking duplicates
		// on top of them.
		googleMap.clear();
		markerOffer = new HashMap<String, BasicOfferMarker>();

		for (BasicOfferMarker b : offers) {
			MarkerOptions mo = b.getMarkerOptions();
			final Marker e = googleMap.addMarker(mo);
			// The title and snippet are the text the info window shows.
			e.setTitle(b.getbName());
			e.setSnippet(b.getOfferTitle());
			markerOffer.put(e.getId(), b);
		}
	}

	private BasicOfferMarker buildBasicOffer(String buName, String title,
			String lat, String lon, String id) {
		// The coordinates arrive as strings; for example, "35.1" and "25.2" become LatLng(35.1,
		// 25.2). Every new marker starts red.
		MarkerOptions mo = new MarkerOptions()
				.position(
						new LatLng(Double.parseDouble(lat), Double
								.parseDouble(lon))).icon(
						BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		return new BasicOfferMarker(mo, id, buName, title);
	}

	private void loadAllOffers(final String token) {
		// The dialog is dismissed in both the success listener and the error listener.
		pDialog.show();

		String url = WebService.BASIC_OFFER_MAP_LEFT_URL;
		final StringRequest postRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Any exception from dismissing is swallowed, so the response is still
							// parsed.
							pDialog.dismiss();
						} catch (Exception ex) {

						}

						try {
							JSONObject mJson = new JSONObject(response);
							// Branches on the success code. Code 1 carries the offer array, 0
							// shows a try-again toast, 2 does nothing, and 1000 opens the critical
							// dialog, whose listener methods are all empty.
							int success = mJson.getInt("success");

							if (success == 1) {
								JSONArray jsonArray = mJson

								.getJSONArray("message");
								// The list is filled in a temporary list and assigned only after
								// every entry has parsed. A JSON error partway through therefore
								// leaves the previous offers and markers in place.
								ArrayList<BasicOfferMarker> temp = new ArrayList<BasicOfferMarker>();

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray

									.getJSONObject(i);

									String buName = jsonObject

									.getString("b_title");
									final String lat = jsonObject

									.getString("b_lat");
									final String lon = jsonObject

									.getString("b_lon");
									final String id = jsonObject

									.getString("id");
									final String title = jsonObject

									.getString("title");

									BasicOfferMarker basicOffer = buildBasicOffer(
											buName, title, lat, lon, id);
									temp.add(basicOffer);
								}

								offers = temp;
								syncMarkersToOffers();

							} else if (success == 0) {
								Toast.makeText(
										VasikiProsforaMap.this,
										getString(R.string.TryAgain),
										Toast.LENGTH_SHORT).show();
							} else if (success == 2) {

							} else if (success == 1000) {
								DialogsHelper.criticalDialog(
										VasikiProsforaMap.this,
										new DialogsHelper.MyDialogListener() {
											@Override
											public void onPositiveClicked() {
											}

											@Override
											public void onNegativeClicked() {
											}

											@Override
											public void onCancel() {
											}
										});
							}
						} catch (JSONException excp) {
							// A response that is not valid JSON, or that lacks success, message or
							// any offer field, ends here.
							Toast.makeText(VasikiProsforaMap.this,
									getString(R.string.AgnwstoSfalma),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							pDialog.dismiss();
						} catch (Exception ex) {

						}
						// VolleyErrorHelper turns the network error into the toast text.
						String message = VolleyErrorHelper.getMessage(error,
								getApplicationContext());
						Toast.makeText(VasikiProsforaMap.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();
				// Sent as POST form parameters: the account name and the token that tokenTask
				// delivered.
				params.put("mail", AccountUtils
						.getAccountName(getApplicationContext()));
				params.put("token_id", token);

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> h = new HashMap<String, String>();
				h.put("User-agent", "sample-agent");

				return h;
			}
		};

		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						(int) TimeUnit.SECONDS.toMillis(20), // 20 seconds
						-1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queued under the shared tag so that onPause can cancel it.
		ApplicationController.getInstance().addToRequestQueue(postRequest,
				getAllOffersTag);
	}

	private void loadOfferDetails(final String token, final String offerId) {
		pDialog.show();

		String url = WebService.BASIC_OFFER_MAP_RIGHT_URL;
		final StringRequest postRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							pDialog.dismiss();
						} catch (Exception ex) {

						}

						try {
							JSONObject mJson = new JSONObject(response);
							int success = mJson.getInt("success");

							// Success codes are handled as in loadAllOffers. Only code 1 opens the
							// details screen.
							if (success == 1) {
								JSONObject jsonObject = mJson

								.getJSONObject("message");

								String buName = jsonObject

								.getString("b_title");
								final String lat = jsonObject

								.getString("b_lat");
								final String lon = jsonObject

								.getString("b_lon");
								final String id = jsonObject.getString("id");
								final String title = jsonObject

								.getString("title");
								final String catId = jsonObject

								.getString("cat_id");
								final String phone = jsonObject

								.getString("b_phone");
								// b_url is optional. A missing key makes getString throw, and the
								// catch keeps "-".
								String url = "-";
								try {
									url = jsonObject

									.getString("b_url");
								} catch (Exception ex) {

								}
								final String address = jsonObject

								.getString("b_address");
								final String obj = jsonObject

								.getString("b_object");
								final String bnomos = jsonObject

								.getString("b_nomos");
								final String city = jsonObject

								.getString("b_city");
								final String codeTK = jsonObject

								.getString("b_code");

								// Passes the offerId that was requested, not the id field parsed
								// above.
								BasicOfferDetails details = new BasicOfferDetails(
										lat, lon, buName, "uid", phone, url,
										address, obj, bnomos, city, codeTK, offerId, title, catId);

								Intent i = new Intent(VasikiProsforaMap.this,
										BasicOfferRightActivity.class);
								// The whole details object travels in the intent under the key
								// "offer".
								i.putExtra("offer", details);
								startActivity(i);

							} else if (success == 0) {
								Toast.makeText(
										VasikiProsforaMap.this,
										getString(R.string.TryAgain),
										Toast.LENGTH_SHORT).show();
							} else if (success == 2) {

							} else if (success == 1000) {
								DialogsHelper.criticalDialog(
										VasikiProsforaMap.this,
										new DialogsHelper.MyDialogListener() {
											@Override
											public void onPositiveClicked() {
											}

											@Override
											public void onNegativeClicked() {
											}

											@Override
											public void onCancel() {
											}
										});
							}
						} catch (JSONException excp) {
							Toast.makeText(VasikiProsforaMap.this,
									getString(R.string.AgnwstoSfalma),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							pDialog.dismiss();
						} catch (Exception ex) {

						}
						String message = VolleyErrorHelper.getMessage(error,
								getApplicationContext());
						Toast.makeText(VasikiProsforaMap.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();
				params.put("mail", AccountUtils
						.getAccountName(getApplicationContext()));
				params.put("token_id", token);
				// This id is the only parameter that differs from the list request.
				params.put("id", offerId);

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> h = new HashMap<String, String>();
				h.put("User-agent", "sample-agent");

				return h;
			}
		};

		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						(int) TimeUnit.SECONDS.toMillis(20), // 20 seconds
						-1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Reuses the list request's tag, so pausing also cancels a pending details request.
		ApplicationController.getInstance().addToRequestQueue(postRequest,
				getAllOffersTag);
	}
}
