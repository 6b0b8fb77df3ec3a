package com.misario.helpers;

import android.app.Activity;
import android.content.Intent;

public class AcivityHandleHelper 
{
	/**
	 * Restarts the activity from its own launching intent with transitions and animation turned
	 * off, so the reload looks seamless.
	 */
	public static void reloadActivity(Activity cactivity)
	{
		Intent intent = cactivity.getIntent();
	        cactivity.overridePendingTransition(0, 0);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        cactivity.finish();
	        cactivity.overridePendingTransition(0, 0);
	        cactivity.startActivity(intent);
	}
	
}
