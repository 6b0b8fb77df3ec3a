/*
 * Flags a disabled network location provider on fresh creation and offers one dialog about it.
 * Every answer clears providerProblem; negative and cancel call checks() at once to continue the
 * chain.
 */
package com.misario.activities;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import com.misario.helpers.DialogsHelper;

public abstract class CProviderActivity extends CAccountActivity{

	
	protected boolean providerProblem = false;
	private boolean ishowDialog = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Checked only on fresh creation, so a recreated activity starts with providerProblem
		// false.
		if(savedInstanceState==null){
			LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	       boolean network_enabled = false;

	       //exceptions will be thrown if provider is not permitted.
	       try{
	       lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	       }catch(Exception ex){}
	       
	       try{
	           // If the query throws, network_enabled stays false and the provider counts as
	           // disabled.
	           network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	          }catch(Exception ex){}

	       if(!network_enabled)
	          providerProblem = true;
			}
		
	}
	
	
	
	protected void providerDialog(){
		if(!ishowDialog){
		ishowDialog = true;
		
		
		DialogsHelper.providerOnDialog(this, new DialogsHelper.MyDialogListener() {
			
			@Override
			public void onPositiveClicked() {
				
				// Unlike the other answers, this one does not call checks(); the chain continues
				// at the next onResume.
				providerProblem = false;
			}
			
			@Override
			public void onNegativeClicked() {
				
				providerProblem = false;
				checks();
				
				
			}
			
			@Override
			public void onCancel() {
				providerProblem = false;
				checks();
				
			}
		});
		
		}
	}
	
	
	@Override
	protected abstract void checks();

}
