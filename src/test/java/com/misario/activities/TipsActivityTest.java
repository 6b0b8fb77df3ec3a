/*
 * Presses the two buttons of TipsActivity in turn and checks that the first starts the Wi-Fi
 * settings screen and the second the location source settings screen.
 */
package com.misario.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.misario.grabist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

	@Test
	public void buttonsOpenWifiAndLocationSettings() {
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();

		tips.findViewById(R.id.bt_wifi_sleep).performClick();
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// second button's intent.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(tips).getNextStartedActivity().getAction());
		tips.findViewById(R.id.bt_provider).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tips).getNextStartedActivity().getAction());
	}
}
