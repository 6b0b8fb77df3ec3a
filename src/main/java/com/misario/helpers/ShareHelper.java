/*
 * Builds a plain-text send intent from offer details and string resources and opens the system
 * chooser.
 */
package com.misario.helpers;

import android.content.Context;
import android.content.Intent;

import com.misario.grabist.R;

public class ShareHelper {
	

	  public static void share(Context c, String title, String katasima, String city, String address)
	  {
	      Intent share = new Intent(android.content.Intent.ACTION_SEND);
          share.setType("text/plain");
          share.putExtra(android.content.Intent.EXTRA_SUBJECT, c.getString(R.string.shareToFacebook1));

          String shareBody = c.getString(R.string.SharetoFaceBook2);
      
          // katasima K, address A, city C give the second resource, then "K (A, C", then the third
          // resource and title.
          shareBody+=katasima+" ("+address+", "+city+c.getString(R.string.ShareToFacebook3)+title;
          
          
          share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
          c.startActivity(Intent.createChooser(share, "Share"));
	  }

	
}
