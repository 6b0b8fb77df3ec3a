package com.misario.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayOutHelper
{

	/**
	 * Add 1 Key - Value pair to a LinearLayout dynamicaly during run time.<br>
	 * Specify a TextView Style to Key and Value
	 * @param activity - the Activity to get layout from
	 * @param layout_res_id - the Layout view id (R.id.your_id)
	 * @param key - the key text
	 * @param value - the value text
	 */
	public static void addPairToLayout(Activity activity, int layout_res_id, String key, String value)
	{
		// The id must name a LinearLayout in the activity's current view; otherwise the cast
		// throws, or addView fails on null.
		LinearLayout ll = ((LinearLayout) activity.findViewById(layout_res_id));
		TextView tvKey = createTextViewKey(activity, key);
		TextView tvValue = createTextViewValue(activity, value);
		// Key goes before value, so each pair reads top-down in a vertical layout.
		ll.addView(tvKey);
		ll.addView(tvValue);
	}

	private static TextView createTextViewValue(Activity activity, String value) {
		TextView valueTV = new TextView(activity);
		valueTV.setText(value);
		// Values get full width and wrapped height, at 16 sp in grey; keys are 14 sp, black and
		// bold.
		valueTV.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		valueTV.setTextColor(Color.parseColor("#808080"));
		valueTV.setTextSize(16);
		return valueTV;
	}

	private static TextView createTextViewKey(Activity activity, String key) {
		TextView keyTV = new TextView(activity);
		keyTV.setText(key);
		keyTV.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		keyTV.setTextColor(Color.parseColor("#000000"));
		keyTV.setTextSize(14);
		keyTV.setTypeface(null, Typeface.BOLD);
		return keyTV;
	}

	public static void clearLayout(final Activity activity, final int layout_res_id) {
		LinearLayout ll = ((LinearLayout) activity.findViewById(layout_res_id));
		// Removes every dynamically added pair so the layout can be refilled.
		if (ll.getChildCount() > 0)
		{
			ll.removeAllViews();
		}
	}
}
