/*
 * Handles push messages received through Google Cloud Messaging, first checking the app version
 * and then dispatching on the gcm extra. A geofence message stores the sender's Epaggelmatias and
 * waits for a fresh device location. It keeps and notifies the geofence only when the device is
 * inside it, its category is selected, an account exists and the geofence is not already stored.
 * Update, webview and heartbeat messages save a version, post an HTML notification or only log.
 * Any exception in onMessage is logged and dropped, so a malformed message does not stop the
 * service.
 */
package com.misario.grabist;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gcm.GCMBaseIntentService;
import com.misario.helpers.CheckValidGeofence;
import com.misario.helpers.IntentToItemHelper;
import com.misario.helpers.LocationHelper;
import com.misario.helpers.NotificationHelper;
import com.misario.helpers.ProviderHelper;
import com.misario.helpers.VersionHelper;
import com.misario.models.Epaggelmatias;
import com.misario.models.MyGeofence;
import com.misario.sqltables.TableEpaggelmatias;
import com.misario.sqltables.TableGeofences;
import com.misario.utils.AccountUtils;
import com.misario.utils.Log;
import com.misario.utils.dLog;

public class GCMIntentService extends GCMBaseIntentService 
{	
	private static final String TAG = "===GCMIntentService===";	
	
	private static int counter = 0;	
	    
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {	
		Log.i(TAG, "Device registered: regId = " + registrationId);	
	}

	@Override
	protected void onUnregistered(Context context, String unregistrationId) 
	{	
		Log.i(TAG, "unregistered = " + unregistrationId);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) 
	{		
		try 
		{
			/* VERSION CONTROL */
			int minVerSupported = Integer.parseInt(intent.getExtras().getString("minver"));
			int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			
			if (currentVersion < minVerSupported) 
			{
	        	dLog.d("flow.txt","gcm not supported (type) -> " + intent.getExtras().getString("gcm"));
			}
			else
			{
				/* versioncontrol ends */
				
				String gcmTag = intent.getExtras().getString("gcm");
				
				if (gcmTag.equals("geofence")) 
				{	
					dLog.d("flow.txt","new geofence");
					MyGeofence myGeofence = IntentToItemHelper.intentToGeofence(this, intent);
					Epaggelmatias epagelmatias = IntentToItemHelper.intentToEpaggelmatias(this,intent);
					// Stored before the location checks, so it is kept even when the geofence
					// itself is later rejected.
					TableEpaggelmatias.insertNewEpaggelmatias(getApplicationContext(), epagelmatias);
								    
					Location currentLocation =  LocationHelper.getLocation(this);
			        
			        /* prospatheia na parw location gia 2 lepta (an de brw kati tote de paw sta geofences) */
			        
			        String currentTime = intent.getExtras().getString("current_time");

					// Polls up to 12 times, 10 seconds apart, so this intent service's worker
					// thread may block for about two minutes.
					int k = 0;
					while (k < 12 && (!ProviderHelper.isNewLocation(currentLocation)))
			        {
			        	dLog.d("flow.txt","exw palio location prospatheia: " + k);
			        	Log.d("service", "dienem " + k);
			        	Thread.sleep(10000);
			        	k++;
			        	currentLocation = LocationHelper.getLocation(this);
			        }
					// Checked again because the loop can also end by running out of attempts; k is
					// 0 when the first reading was already new, so the extra logging happens only
					// after retries.
					if (ProviderHelper.isNewLocation(currentLocation)) 
					{
						if (k > 0) 
						{
							dLog.d("flow.txt", "========DEN PHRA ME THN PRWTH=========");
							dLog.d("flow.txt", "wra server: " + currentTime);
				        	dLog.d("flow.txt", "prospatheies: " + k);
						}
	                
	                String accountName = AccountUtils.getAccountName(this);
					// The contains check stops a repeated message for the same geofence from
					// inserting or notifying twice.
					if (currentLocation != null && accountName != null  && !TableGeofences.containsGeofence(this, myGeofence)) 
					{
						boolean ins  = CheckValidGeofence.iAmInside(myGeofence,currentLocation);
						boolean cat =  CheckValidGeofence.iLikeCategory(this, myGeofence.getCategory());
						
						// Both conditions must hold; when they don't, each failing reason is
						// logged separately.
						if (ins && cat) 
						{
							TableGeofences.insertNewGeofence(getApplicationContext(), myGeofence);		
							Log.d("service ", "dienem geofence: " + myGeofence.toString());
							NotificationHelper.newGeofenceNotification(this,myGeofence,myGeofence.getTitle());
						}
						else
						{
							if (!ins) 
							{
								dLog.d("flow.txt", "i am out");
							}
							if (!cat) 
							{
								dLog.d("flow.txt", "i don t like category ");
							}
						}
					}
					else
					{
						if(currentLocation == null){
			        		dLog.d("flow.txt", "current location null");
			        	}
			        	
			        	if(accountName == null){
			        		dLog.d("flow.txt", "account null");
			        	}
			        	
			        	if (TableGeofences.containsGeofence(this, myGeofence)) 
			        	{
			        		dLog.d("flow.txt", "already in sqlite");
						}
					}
					}
					else
					{
						dLog.d("flow.txt", "====den katafera na parw=====");
						dLog.d("flow.txt", "wra server: (paei pisw 2 wres) " + currentTime);
						dLog.d("flow.txt", "prospathisa "+ k + "fores");
					}				
				}
				
				else if (gcmTag.equals("update")) 
				{
					dLog.d("flow.txt","version + server update");
					// The server version is only stored through VersionHelper; nothing else in
					// this handler uses it.
					int version = Integer.parseInt(intent.getExtras().getString("version"));
					VersionHelper.saveToPrefs(this,version);
					Log.d("service ", "dienem gcm version");
				}
				
				else if (gcmTag.equals("webview")) 
				{
					dLog.d("flow.txt","HTML");
					String htmlData = intent.getExtras().getString("data");
					// intent_num must be numeric or the message falls into the catch; it is handed
					// to NotificationHelper together with the HTML.
					int autoinc = Integer.parseInt(intent.getExtras().getString("intent_num"));
					NotificationHelper.newHtmlNotification(this, htmlData, autoinc);
				}
				else if (gcmTag.equals("heartbeat")) 
				{
					dLog.d("flow.txt","version + server heartbeat");
				}
			}	
		}
		catch (Exception e) 
		{
			Log.d("service ", "dienem catch sto add geofence");
			dLog.d("flow.txt", "catch e:" + e.getMessage());
		}
	}
	
	@Override
	protected void onError(Context context, String errorId) 
	{	
		Log.i(TAG, "Received error: " + errorId);	
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
	{	
		return super.onRecoverableError(context, errorId);	
	}

}
