/*
 * Checks the notification-sound checkbox in SettingsActivity. It starts checked; unchecking it and
 * pressing save finishes the activity and stores false; a fresh SettingsActivity then shows it
 * unchecked.
 */
package com.misario.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.misario.grabist.R;
import com.misario.helpers.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void soundChoiceIsStoredOnSaveAndShownAgain() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox sound = (CheckBox) settings.findViewById(R.id.cb_notofication_on);
		assertTrue(sound.isChecked());

		sound.performClick();
		settings.findViewById(R.id.bt_settings_save).performClick();

		assertTrue(settings.isFinishing());
		assertFalse(NotificationHelper.notiSoundValue(settings));
		// A new instance, rather than the same one, shows that the box is filled from storage and
		// is not left over from the click.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.cb_notofication_on)).isChecked());
	}
}
