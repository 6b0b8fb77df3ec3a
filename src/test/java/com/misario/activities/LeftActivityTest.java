package com.misario.activities;

import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.signedInWithServer;
import static com.misario.TestSupport.storeGeofence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misario.grabist.R;
import com.misario.helpers.CategoriesHelper;
import com.misario.models.MyGeofence;
import com.misario.sqltables.TableGeofences;
import com.misario.utils.AccountUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class LeftActivityTest {
	@Rule
	public final ExternalResource server = signedInWithServer();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void launcherStartFillsCategoriesAndAsksForAnAccount() {
		// Without a picked account, the launcher start asks for one through the system account
		// chooser checked below.
		AccountUtils.removeAccount(context);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.misario.grabist", LeftActivity.class.getName());
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class, launch).setup().get();

		assertEquals(15, CategoriesHelper.getAllCategories(activity).size());
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.accounts.ChooseTypeAndAccountActivity", picker.getComponent().getClassName());
	}

	private static ListView loadedList(LeftActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_geo);
		// The adapter is set only once the load has finished; idleUntil pumps the main looper
		// until then and fails after 10 s.
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * What SwipeRefreshLayout does when a pull ends: it tells its listener once its spinner has
	 * animated, which needs frames that the host does not draw, so the listener is told here.
	 */
	private static void pullDown(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
		// Reads the private listener field by reflection, so a renamed field in the support
		// library breaks this helper.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
	}

	@Test
	public void listShowsTheGeofencesNewestFirstAndRefreshes() throws Exception {
		storeGeofence(context, "101", "sun101", MyGeofence.DIATHESIMO, null);
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();
		ListView list = loadedList(activity);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_left_nooffer).getVisibility());

		// Stored after the activity has loaded, so it shows only once the pull reloads the list.
		storeGeofence(context, "102", "moon102", MyGeofence.DIATHESIMO, null);
		pullDown((SwipeRefreshLayout) activity.findViewById(R.id.swipe_container));
		idleUntil(() -> list.getAdapter().getCount() == 2);

		// Position 0 holds 102, which was stored last, because the list is newest first. The
		// stored timestamp 2099-12-31 23:59:59 shows as 31/12/2099 23:59:59, and the icon is the
		// Food category's drawable.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("102", text(row, R.id.tv_left_geoid));
		assertEquals("Two coffees for one", text(row, R.id.tv_geofence_title));
		assertEquals("Corner Cafe", text(row, R.id.tv_geofence_buname));
		assertEquals("31/12/2099 23:59:59", text(row, R.id.tv_geofence_timestamp));
		assertEquals(R.drawable.food, shadowOf(((android.widget.ImageView) row.findViewById(R.id.geofence_list_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappedGeofenceOpensAndDeletingItThereRemovesTheRow() {
		storeGeofence(context, "101", "sun101", MyGeofence.DIATHESIMO, null);
		storeGeofence(context, "102", "moon102", MyGeofence.DIATHESIMO, null);
		LeftActivity left = Robolectric.buildActivity(LeftActivity.class).setup().get();
		ListView list = loadedList(left);

		// Newest first puts 101 at position 1.
		list.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult opened = shadowOf(left).getNextStartedActivityForResult();
		// Built from the intent that the left activity recorded, standing in for the system
		// starting RightActivity.
		RightActivity right = Robolectric.buildActivity(RightActivity.class, opened.intent).setup().get();
		assertEquals("101", ((MyGeofence) opened.intent.getParcelableExtra("mGeofence")).getId());
		shadowOf(right).clickMenuItem(R.id.action_delete);
		// Hands RightActivity's result code and intent back, as the system does when it finishes;
		// the row count drops from 2 to 1.
		shadowOf(left).receiveResult(opened.intent, shadowOf(right).getResultCode(), shadowOf(right).getResultIntent());

		assertEquals(1, list.getAdapter().getCount());
		assertEquals("102", text(list.getAdapter().getView(0, null, list), R.id.tv_left_geoid));
		// The delete removes the row from the geofence table too, not only from the list.
		assertNull(TableGeofences.getGeofenceDetails(context, "101"));
	}

	@Test
	public void rowsStayWhileTheListRefreshes() throws Exception {
		storeGeofence(context, "101", "sun101", MyGeofence.DIATHESIMO, null);
		ActivityController<LeftActivity> left = Robolectric.buildActivity(LeftActivity.class).setup();
		ListView list = loadedList(left.get());

		pullDown((SwipeRefreshLayout) left.get().findViewById(R.id.swipe_container));
		// Clicked while the refresh runs: the row is still there and opens RightActivity.
		list.performItemClick(null, 0, 0);
		Bundle saved = new Bundle();
		left.saveInstanceState(saved);

		assertEquals(RightActivity.class.getName(),
				shadowOf(left.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The list is saved as a Serializable under mList and still holds its one row.
		assertEquals(1, ((List<?>) saved.getSerializable("mList")).size());
	}

	@Test
	public void listComesBackFromTheStateSavedWhenItStops() {
		storeGeofence(context, "101", "sun101", MyGeofence.DIATHESIMO, null);
		ActivityController<LeftActivity> left = Robolectric.buildActivity(LeftActivity.class).setup();
		loadedList(left.get());

		Bundle saved = new Bundle();
		left.saveInstanceState(saved);
		// A round trip through a Parcel makes the saved list be serialized and rebuilt rather than
		// handed over as the same object; LeftActivity's class loader is needed to read the app's
		// classes back.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(LeftActivity.class.getClassLoader());
		LeftActivity again = Robolectric.buildActivity(LeftActivity.class).setup(restored).get();

		ListView list = (ListView) again.findViewById(R.id.lv_geo);
		// No wait comes before this, so the rows must come from the restored bundle, not from a
		// background load.
		assertEquals("101", text(list.getAdapter().getView(0, null, list), R.id.tv_left_geoid));
	}
}
