/*
 * Shows one offer and its business details, with buttons to open a map view, dial, open the
 * business website and share a link. The offer arrives as the "offer" intent extra, or from the
 * "soffer" key after recreation, and is saved back under "soffer" in onSaveInstanceState. onCreate
 * initialises the sharing SDK and logs a digest of each signing certificate. It then wires the
 * share button and calls initViews, which fills the layout and attaches the other listeners. Each
 * listener reads the offer captured when initViews ran.
 */
package com.misario.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.misario.grabist.R;
import com.misario.helpers.LayOutHelper;
import com.misario.models.BasicOfferDetails;
import com.misario.models.Epaggelmatias;
import com.misario.utils.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * Description of class:
 * 	Activity to present basic offer details
 */


public class BasicOfferRightActivity extends ActionBarActivity {
/**
 * Set once in onCreate; may be null, in which case initViews leaves the layout untouched and
 * share() ends in its error toast.
 */
private BasicOfferDetails offer;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc0000")));
	setContentView(R.layout.activity_basic_offer_right);
	
	// A first launch reads the intent extra, so the launching intent must carry extras; a
	// recreated activity reads the copy written under "soffer".
	if(savedInstanceState == null)	
		offer = getIntent().getExtras().getParcelable("offer");
	else
		offer = savedInstanceState.getParcelable("soffer");
	
	 
	
	 //facebook!!!!!!!!!!!!!!!!!!!!
	 FacebookSdk.sdkInitialize(getApplicationContext());
	 

// Logs a Base64 SHA digest of each signing certificate of "com.misario.grabist". Both exceptions
// are ignored, so onCreate carries on without the log.
try {
    PackageInfo info = getPackageManager().getPackageInfo(
            "com.misario.grabist",
            PackageManager.GET_SIGNATURES);
    for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        Log.d("dienem" ,"dienem "+ Base64.encodeToString(md.digest(), Base64.DEFAULT));
        }
} catch (PackageManager.NameNotFoundException e) {

} catch (NoSuchAlgorithmException e) {

}
	
	Button shareButton = (Button) findViewById(R.id.bt_basic_right_share_facebook);
	shareButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			share();
		}
	});

	// Must come after setContentView, since every findViewById in initViews needs the inflated
	// layout.
	initViews();
}

@Override
protected void onResume() {
	super.onResume();
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	
	// Pairs with the restore in onCreate, so rotation keeps the same offer without the intent
	// being read again.
	outState.putParcelable("soffer", offer);
}

private void initViews(){
	// With no offer, no text is set and the map, call and website buttons get no listeners.
	if(offer != null){
		
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_basic_right_offer_title);
		tvTitle.setText(offer.getOfferTitle());
		
		// The offer itself is used as an Epaggelmatias; final so the click listeners below can
		// capture it.
		final Epaggelmatias epaggelmatias = offer;
		
		
		TextView offerer = (TextView) findViewById(R.id.tv_basic_right_offerer);
		offerer.setText(epaggelmatias.getName());
		//layout dinamiko
		LayOutHelper.clearLayout(this, R.id.xartaki_basic_right_epaggelmatias_pair);
		// The container is cleared just before, so its rows are exactly these four label/value
		// pairs, in this order.
		LayOutHelper.addPairToLayout(this, R.id.xartaki_basic_right_epaggelmatias_pair, getString(R.string.RightActivity5), epaggelmatias.getNomos());
		LayOutHelper.addPairToLayout(this, R.id.xartaki_basic_right_epaggelmatias_pair, getString(R.string.RightActivity6), epaggelmatias.getCity());
		LayOutHelper.addPairToLayout(this, R.id.xartaki_basic_right_epaggelmatias_pair, getString(R.string.RightActivity7), epaggelmatias.getAddress());
		LayOutHelper.addPairToLayout(this, R.id.xartaki_basic_right_epaggelmatias_pair, getString(R.string.RightActivity8), epaggelmatias.getCodeTK());
		
		TextView tvBName = (TextView) findViewById(R.id.tv_basic_right_b_name);
		tvBName.setText(epaggelmatias.getName());
		
		TextView tvBObj = (TextView) findViewById(R.id.tv_basic_right_b_object);
		tvBObj.setText(epaggelmatias.getObject());
		
		ImageButton mapButton = (ImageButton) findViewById(R.id.bt_basic_right_show_epaggelmatia_on_map);
		mapButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPhotoActivity(epaggelmatias);
			}
		});
		
		ImageButton callButton = (ImageButton) findViewById(R.id.bt_basic_right_call_epaggelmatia);
		callButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// ACTION_DIAL opens the dialer with the number filled in, without placing the
					// call; any exception is swallowed and the tap does nothing.
					String URI = "tel:" + epaggelmatias.getPhone();
					Intent i = new Intent(Intent.ACTION_DIAL); 
					i.setData(Uri.parse(URI)); 
					startActivity(i);
					}catch(Exception e){}
			}
		});
		
		ImageButton surfButton = (ImageButton) findViewById(R.id.bt_basic_right_surf_epaggelmatia);
		surfButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW).
							setData(Uri.parse(epaggelmatias.getUrl()));
		            startActivity(i);
		            }
		            catch(Exception e){
		                try{
		                	
		                	Intent i = new Intent(Intent.ACTION_VIEW).
									setData(Uri.parse("http://"+epaggelmatias.getUrl()));
					        startActivity(i);
		                }
		                
		                catch(Exception er){
		                	Toast.makeText(BasicOfferRightActivity.this, BasicOfferRightActivity.this.getString(R.string.urlError), Toast.LENGTH_LONG).show();
		                }
		            }
				
			}
		});
	
	}
}
	
	/**
	 * Passes the coordinates as extras "lat" and "lon"; PhotoActivity is expected to read those
	 * keys.
	 */
	public void startPhotoActivity(Epaggelmatias epag){
		Intent intent = new Intent(this,PhotoActivity.class);
		
		intent.putExtra("lat", epag.getLatitude());
		intent.putExtra("lon", epag.getLongtitude());
		
		startActivity(intent);
	}

	
	private void share(){
			
		
		try{
			
			// The waiting toast is shown before the content is built, so it appears even if
			// sharing then fails.
			Toast.makeText(this, getString(R.string.waitFacebook), Toast.LENGTH_LONG).show();
			
						 // Title is the facebook1 string followed by the offer title; the
						 // description reads name, then address and city in brackets, e.g. "Bakery
						 // (Main 5, Town)".
						 ShareLinkContent content = new ShareLinkContent.Builder()
						.setContentTitle(getString(R.string.facebook1)+offer.getOfferTitle())
						.setContentDescription(offer.getName() + " ("+offer.getAddress()+", "+offer.getCity()+")")
						.setContentUrl(Uri.parse("https://app.example"))
						.build();

	
				
				
				
				// Any exception while building or showing, including a null offer, falls to the
				// FacebookError toast below.
				ShareDialog.show(this, content);

		}catch(Exception e){
			Toast.makeText(this, getString(R.string.FacebookError), Toast.LENGTH_LONG).show();
		}
			

		
	}
	
	
}
