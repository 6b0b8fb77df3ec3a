/*
 * Shows a tips screen with its action bar hidden. Its two buttons open the system Wi-Fi settings
 * and the location source settings, where the user can change the options the tips describe.
 */
package com.misario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.misario.grabist.R;

public class TipsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		getSupportActionBar().hide();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are set on each resume and replace the previous ones, so re-registering does
		// no harm.
		Button wsleep = (Button) findViewById(R.id.bt_wifi_sleep);
		Button provider = (Button) findViewById(R.id.bt_provider);

		wsleep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});

		provider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});

	}
}
