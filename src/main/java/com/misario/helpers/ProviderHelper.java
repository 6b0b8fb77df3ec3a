/*
 * Reads the device's cached position from the GPS and network providers and picks one, and judges
 * whether a fix is recent. getLocation registers an empty listener on each enabled provider, reads
 * that provider's last known fix, then unregisters the listener. The two isNewLocation overloads
 * both take the absolute gap between the fix time and a reference time, convert milliseconds to
 * seconds and compare the result to a fixed limit. Any exception makes them return false.
 */
package com.misario.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.misario.utils.Log;
import com.misario.utils.dLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProviderHelper {
	
	public static Location getLocation(Context context) {
	    Location gpsLocation = null;
	    Location networkLocation = null;

	    LocationManager mLocMan = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

	    // Every callback is empty; the listener exists only so requestLocationUpdates has
	    // something to register before each getLastKnownLocation read.
	    LocationListener dummyListener = new LocationListener() {
	        public void onLocationChanged(Location location) {
	        }

	        public void onProviderDisabled(String provider) {
	        }

	        public void onProviderEnabled(String provider) {
	        }

	        @Override
	        public void onStatusChanged(String provider, int status, Bundle extras) {
	        }
	    };


	    try {
	        if(mLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER)){
	            mLocMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, dummyListener);
	            gpsLocation = mLocMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	        }

	        // Unregisters after each provider so the listener does not stay attached once this
	        // method returns.
	        mLocMan.removeUpdates(dummyListener);

	        if(mLocMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
	            mLocMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, dummyListener);
	            networkLocation = mLocMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	        }

	        mLocMan.removeUpdates(dummyListener);
	        
	    }catch(IllegalArgumentException ie){
	        Log.e("error",ie.toString());
	    }
	    
	    // When both fixes exist the later one wins and a tie goes to GPS: times 1000 and 2000
	    // return the network fix, 2000 and 2000 the GPS fix. Null only when neither provider gave
	    // a cached fix.
	    if(gpsLocation != null || networkLocation != null){

	        if(gpsLocation != null && networkLocation != null){
	            if(gpsLocation.getTime() < networkLocation.getTime()) 
	                return networkLocation;
	            else return gpsLocation;
	        } else {
	            if (gpsLocation == null) 
	                return networkLocation;
	            else if (networkLocation == null) 
	                return gpsLocation;
	        }

	    }
	    
	    return null;
	}

	public static boolean isNewLocation(Location l, String time) {
		boolean newLocation = false;
		// time must match yyyy-MM-dd HH:mm:ss and is read in the default time zone; a parse
		// failure or a null l lands in the empty catch and gives false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
			Date location = new Date(l.getTime());
			Date today = sdf.parse(time);
			long diff = location.getTime()-today.getTime();
			diff = Math.abs(diff);
			double diffs = diff*0.001;
			Log.d("isNewLocation","dienem server time:"+time);
			Log.d("isNewLocation","dienem location time:"+location.toString());
			// The gap is absolute, so a fix ahead of the reference also counts: 12:00:00 against
			// 12:04:59 gives 299 s and true, against 12:05:00 gives 300 s and false.
			if(diffs<300)//if it is less than 5 minutes old
				newLocation = true;
		} catch (Exception e) {
		} 
        
		return newLocation;
	}
	
	public static boolean isNewLocation(Location l) {
		boolean newLocation = false;
        try {
			Calendar c = Calendar.getInstance();
			long today = c.getTimeInMillis();
			
			Date location = new Date(l.getTime());
			long diff = location.getTime() - today;
			diff = Math.abs(diff);
			double diffs = diff*0.001;
			Log.d("isNewLocation","dienem current time:"+today);
			Log.d("isNewLocation","dienem location time:"+location.getTime());
			// Reference here is the device clock rather than a server string; a stale result logs
			// both times and the gap to flow.txt.
			if(diffs<960){//if it is less than 16 minutes old
				dLog.d("flow.txt", "to location einai new: "+today);
				newLocation = true;
			}else{
				dLog.d("flow.txt", "device time: "+today);
				dLog.d("flow.txt", "location time :"+location.getTime());
				dLog.d("flow.txt", "diff time in seconds:"+diffs);
			}
		} catch (Exception e) {
			dLog.d("flow.txt", "sth sunarthsh isNewLocation phra exception "+e.toString());
		} 
        
		return newLocation;
	}


}
