package com.misario.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.misario.adapters.CustomGeofenceAdapter;
import com.misario.dialogs.FilterDialog;
import com.misario.grabist.R;
import com.misario.models.MyGeofence;
import com.misario.models.MyListGeofence;
import com.misario.sqltables.TableGeofences;
import com.misario.utils.Log;

import java.util.ArrayList;

/**
 * The left Drawer holding the list with geofences
 */
public class LeftActivity extends CAllActivity {
	private static final int RIGHT_REQUEST_CODE = 123;
	private ArrayList<MyListGeofence> geofences;
	/**
	 * ALL_GEOFENCES (-1) loads every geofence; any other value is passed to the table query as a
	 * status filter.
	 */
	protected int geoListShowing = ALL_GEOFENCES; // which list from loadGeofences we want to load/show
	protected static final int ALL_GEOFENCES = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_left_drawer);
		ActionBar mBar = getSupportActionBar();
		mBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc0000")));

		// On a fresh start the list loads only after the checks finish. The listener unregisters
		// itself so the load runs once.
		if (savedInstanceState == null) {
			geoListShowing = ALL_GEOFENCES;
			setOnFinishChecksListener(new checkListener() {
				@Override
				public void onChecksFinished() {
					Log.d("loadGeofences hierraarhy", "dddd called: onfinishcheckslistener se null bundle");
					loadGeofences(geoListShowing);
					//unregister checklistener
					unregisterListener();
				}
			});
		}
		// restore data if needed
		else {
			// Bundle.getInt returns 0 when "gls" is absent.
			geoListShowing = savedInstanceState.getInt("gls");
			// This may be null when the state was saved with no loaded list; in that case the load
			// waits for the checks again.
			geofences = (ArrayList<MyListGeofence>) savedInstanceState.getSerializable("mList");
			if (geofences != null) {
				// update the UI and set all the listeners
				updateListAndSetListeners();
			}
			// no saved list: load it once the checks have finished
			else {
				setOnFinishChecksListener(new checkListener() {
					@Override
					public void onChecksFinished() {
						Log.d("loadGeofences hierraarhy", "dddd called: onfinishcheckslistener se not null bundle");
						loadGeofences(geoListShowing);
						//unregister checklistener
						unregisterListener();
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// sent from right activity-> user trushed this geofence!
		if (requestCode == RIGHT_REQUEST_CODE) {
			// RESULT_GEO_TRUSHED marks a trashed geofence. The extra must hold a valid index into
			// geofences, otherwise remove throws.
			if (resultCode == RightActivity.RESULT_GEO_TRUSHED) {
				int pos = data.getExtras().getInt("item_trushed");
				// remove(int) removes by position, not by object.
				geofences.remove(pos);
				// notify adapter
				ListView list = (ListView) findViewById(R.id.lv_geo);
				CustomGeofenceAdapter adapter = (CustomGeofenceAdapter) list.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		((SwipeRefreshLayout) findViewById(R.id.swipe_container)).setRefreshing(false);
	}

	/**
	 * to hold the geofences maybe the system will kill the activity
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving "mList" needs the list elements to be serializable.
		outState.putSerializable("mList", geofences);
		outState.putInt("gls", geoListShowing);
	}

	/**************
	 * to create right menu
	 ***************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.left, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**************
	 * clicks to right menu items
	 ***************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_filters:
				openFilterDialog();
				return true;
			case R.id.action_settings:
				Intent intentSettings = new Intent(this, SettingsActivity.class);
				startActivity(intentSettings);
				return true;
			case R.id.action_tips:
				Intent intentTips = new Intent(this, TipsActivity.class);
				startActivity(intentTips);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/*************** To open filters dialog ***************/
	private void openFilterDialog() {
		FragmentManager fm = getSupportFragmentManager();
		FilterDialog editNameDialog = new FilterDialog();
		editNameDialog.show(fm, "Filters");
	}

	/**
	 * Get geofences from db
	 */
	protected void loadGeofences(int choice) {
		// any status
		if (choice == ALL_GEOFENCES) {
			// The field keeps the shown list until the background task's query returns.
			new LoadGeofences().execute();
		}
		// load only the given status
		else {
			new LoadGeofences(choice).execute();
		}

	}

	public class LoadGeofences extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pDialog;
		private int status;
		private ArrayList<MyListGeofence> loaded;

		public LoadGeofences(int choice) {
			status = choice;
		}

		public LoadGeofences() {
			status = ALL_GEOFENCES;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			getData();
			// The result is unused; onPostExecute only refreshes the UI.
			return null;
		}

		/**
		 * get data from local sql lite db
		 */
		private void getData() {
			if (status == ALL_GEOFENCES) {
				// Read on the background thread; the UI thread takes it over in onPostExecute.
				loaded = TableGeofences.getGeofencesForList(getApplicationContext());
			}
			else {
				loaded = TableGeofences.getGeofencesForList(getApplicationContext(), status);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// swipe refresh
			((SwipeRefreshLayout) findViewById(R.id.swipe_container)).setRefreshing(false);
			geofences = loaded;
			updateListAndSetListeners();
		}
	}

	/**
	 * loaded the geofences in the array , task is done, update accordingly the UI and the listeners
	 */
	private void updateListAndSetListeners() {
		// first show or hide no offer child
		if (geofences.size() == 0 && (geoListShowing == ALL_GEOFENCES || geoListShowing == MyGeofence.DIATHESIMO)) {
			hideOrShowInstructions(View.VISIBLE);
		}
		// in every other case hide it!
		else {
			hideOrShowInstructions(View.GONE);
		}
		ListView list = (ListView) findViewById(R.id.lv_geo);
		// A fresh adapter is set on every load, so the click and refresh listeners are set again
		// each time.
		CustomGeofenceAdapter adapter = new CustomGeofenceAdapter(geofences);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					// Any exception here, such as a stale position, is swallowed and the click
					// does nothing.
					String geoId = geofences.get(position).getId();
					MyGeofence mGeofence = TableGeofences.getGeofenceDetails(getApplicationContext(), geoId);
					// start right activity to show this geofence
					if (mGeofence != null) {
						startOrUpdateRightActivity(mGeofence, position);
					}
					else {
						Toast.makeText(LeftActivity.this, getString(R.string.mGeofenceNull), Toast.LENGTH_SHORT).show();
						// remove this from list
						geofences.remove(position);
						// notify adapter
						ListView l = (ListView) findViewById(R.id.lv_geo);
						CustomGeofenceAdapter adapter = (CustomGeofenceAdapter) l.getAdapter();
						adapter.notifyDataSetChanged();
					}
				}
				catch (Exception e) {
				}
			}
		});
		// set up swipe container listener
		// set refresh listeners
		final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d("loadGeofences hierraarhy", "dddd called: updateListAndSetListeners");
				loadGeofences(geoListShowing);
			}
		});
	}

	// tips n instructions for user when has no geofencenes
	private void hideOrShowInstructions(int vis) {
		TextView tv = (TextView) findViewById(R.id.tv_left_nooffer);
		tv.setVisibility(vis);
	}

	/**
	 * Starts the Right activity for result to show the given geofence
	 */
	private void startOrUpdateRightActivity(MyGeofence mGeofence, int pos) {
		Intent intent = new Intent(LeftActivity.this, RightActivity.class);
		intent.putExtra("mGeofence", mGeofence);
		// The position goes along so a later trash result can name the row to remove.
		intent.putExtra("item_pos", pos);
		startActivityForResult(intent, RIGHT_REQUEST_CODE);
	}

}
