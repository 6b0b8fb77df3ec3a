/*
 * Lets the user turn notification sound on or off. Each onResume sets the checkbox from the stored
 * value through NotificationHelper. Tapping save writes the checkbox state back, shows a toast and
 * closes the screen. Leaving any other way stores nothing.
 */
package com.misario.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.misario.grabist.R;
import com.misario.helpers.NotificationHelper;

public class SettingsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#212121")));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, not only in onCreate, so the checkbox matches the stored value
		// again when the user returns to this screen.
		init();
		final Button save = (Button) findViewById(R.id.bt_settings_save);
		final CheckBox notif = (CheckBox) findViewById(R.id.cb_notofication_on);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is written only here. Toggling the checkbox alone changes nothing
				// until save is tapped.
				if (notif.isChecked()) {
					NotificationHelper.setNotiSound(getApplicationContext(),
							true);
				} else {
					NotificationHelper.setNotiSound(getApplicationContext(),
							false);
				}
				Toast.makeText(SettingsActivity.this, "Saved", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	private void init() {
		CheckBox notif = (CheckBox) findViewById(R.id.cb_notofication_on);
		boolean soundOn = NotificationHelper
				.notiSoundValue(getApplicationContext());
		if (soundOn) {
			notif.setChecked(true);
		} else {
			notif.setChecked(false);
		}
	}
}
