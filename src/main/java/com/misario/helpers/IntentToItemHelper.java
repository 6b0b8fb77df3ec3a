/*
 * Rebuilds model objects from the string extras of an incoming Intent. It builds a MyGeofence from
 * the geofence extras and an Epaggelmatias from the extras prefixed with b_. Both methods swallow
 * any exception and return null, so callers must null-check the result.
 */
package com.misario.helpers;

import android.content.Context;
import android.content.Intent;

import com.misario.models.Category;
import com.misario.models.Epaggelmatias;
import com.misario.models.MyGeofence;
import com.misario.models.MyUser;
import com.misario.sqltables.TableCategories;
import com.misario.utils.AccountUtils;

public class IntentToItemHelper
{
	
	public static MyGeofence intentToGeofence(Context context, Intent intent) {
		MyGeofence mGeofence=null;
		try {
			String id = intent.getExtras().getString("geoID");
			String title = intent.getExtras().getString("title");
			String radius = intent.getExtras().getString("radius");
			String info = intent.getExtras().getString("info");
			String expTimestamp = intent.getExtras().getString("exptimestamp");
			String cat_id = intent.getExtras().getString("cat_id");
			String start_latitude	=	intent.getExtras().getString("lat");
			String start_longtitude	=	intent.getExtras().getString("lon");
			String password	=	intent.getExtras().getString("geo_passwd");
			String coupons	=	intent.getExtras().getString("winners");
			
			// The geofence is attached to a MyUser built from the device account name. The
			// publisher is kept separately, taken from the author_id extra.
			String myId = AccountUtils.getAccountName(context);
			MyUser mUser=new MyUser(myId);
			// The category comes from the local categories table keyed by cat_id, not from data
			// carried in the Intent.
			Category mCat = TableCategories.getCategory(context, cat_id);
			String publisher = intent.getExtras().getString("author_id");
			// Geofences built here always start in the DIATHESIMO state, and the last constructor
			// argument is passed as null.
			mGeofence= new MyGeofence(id, title, publisher,
													start_latitude, start_longtitude,
													radius,	coupons,	mCat,
													info,	mUser,	password, MyGeofence.DIATHESIMO, null);
			// The expiry timestamp is set after construction, because the constructor takes no
			// timestamp argument.
			mGeofence.setTimestamp(expTimestamp);
			
		} catch (Exception e) {
			mGeofence = null;
		}
		return mGeofence;
	}
	
	public static Epaggelmatias intentToEpaggelmatias(Context context, Intent intent) {
		Epaggelmatias epag=null;
		try {
			// The business id reads the same author_id extra used as a geofence's publisher, so
			// one Intent can feed both methods consistently.
			String id = intent.getExtras().getString("author_id");
			String address = intent.getExtras().getString("b_address");
			String latitude = intent.getExtras().getString("b_lat");
			String longitude = intent.getExtras().getString("b_lon");
			String title = intent.getExtras().getString("b_title");
			String phone = intent.getExtras().getString("b_phone");
			String url = intent.getExtras().getString("b_url");
			String object = intent.getExtras().getString("b_object");
			String nomos = intent.getExtras().getString("b_nomos");
			String city = intent.getExtras().getString("b_city");
			String so_code	=	intent.getExtras().getString("b_code");
			epag= new Epaggelmatias(latitude, longitude, title, id, phone, url, address, object, nomos, city, so_code);
		} catch (Exception e) {
		}
		return epag;
	}

	
}
