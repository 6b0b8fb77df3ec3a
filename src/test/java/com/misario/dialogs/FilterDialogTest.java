/*
 * Opens the Filters dialog from LeftActivity's menu and checks its category list. The list has 15
 * entries, the third titled Sports. A toggle change is written to the category store at once and
 * shown again when the dialog is reopened.
 */
package com.misario.dialogs;

import static com.misario.TestSupport.signedInWithServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.misario.activities.LeftActivity;
import com.misario.grabist.R;
import com.misario.helpers.CategoriesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {
	@Rule
	public final ExternalResource server = signedInWithServer();

	private static ListView openFilters(LeftActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.action_filters);
		// Runs the pending fragment transaction and idles the main looper so the dialog and its
		// list rows exist before getChildAt is called.
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Filters");
		return (ListView) dialog.getDialog().findViewById(R.id.lv_categories);
	}

	@Test
	public void togglesAreStoredAndShownAgain() {
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();
		ListView list = openFilters(activity);
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("Sports", ((TextView) list.getChildAt(2).findViewById(R.id.tv_category_title)).getText().toString());

		// Row 2 is category id "3"; turning its toggle off must clear that category's selected
		// flag right away, before the dialog is dismissed.
		list.getChildAt(2).findViewById(R.id.tb_category).performClick();
		assertFalse(CategoriesHelper.getCategoryById(activity, "3").getSelected());
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Filters")).dismiss();
		activity.getSupportFragmentManager().executePendingTransactions();

		ListView again = openFilters(activity);
		assertFalse(((ToggleButton) again.getChildAt(2).findViewById(R.id.tb_category)).isChecked());
		// Row 1 was never touched and stays on, so only the clicked category changed.
		assertTrue(((ToggleButton) again.getChildAt(1).findViewById(R.id.tb_category)).isChecked());
	}
}
