/*
 * Restarts an activity in place by finishing it and starting its own launch intent again, with
 * transition animations suppressed.
 */
package com.misario.helpers;

import android.app.Activity;
import android.content.Intent;

public class ActivityHandleHelper 
{
	public static void reloadActivity(Activity activity)
	{
		Intent intent = activity.getIntent();
	        activity.overridePendingTransition(0, 0);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        activity.finish();
	        activity.overridePendingTransition(0, 0);
	        activity.startActivity(intent);
	}
	
}
