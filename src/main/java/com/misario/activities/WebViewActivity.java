/*
 * Shows a full-screen WebView with JavaScript enabled. It loads the "mhtml" string as a URL, taken
 * from the launching intent on the first start and from the saved state after recreation.
 */
package com.misario.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import com.misario.grabist.R;

public class WebViewActivity extends ActionBarActivity {
	private String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		getSupportActionBar().hide();

		// The launching intent must carry a string extra named "mhtml".
		if(savedInstanceState==null)
		{
			data = getIntent().getExtras().getString("mhtml");
		}else
		{
			data = savedInstanceState.getString("mhtml");
		}
		
		
		

		WebView w = (WebView) findViewById(R.id.wv_wvactivity);
		w.getSettings().setJavaScriptEnabled(true);
		w.loadUrl(data);

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the URL so that a recreated activity reloads the same page.
		outState.putString("mhtml", data);
	}
	

}
