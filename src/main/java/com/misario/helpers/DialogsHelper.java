/*
 * Shows confirmation dialogs that are all built the same way: an AlertDialog with a message and
 * two buttons. Each button first performs a built-in action, such as opening the Play Store,
 * opening Wi-Fi or location settings, or finishing the activity. It then forwards the event to an
 * optional MyDialogListener. Every listener call is null-checked, so passing null just runs the
 * built-in actions. The negative buttons call dialog.cancel(), which also fires the cancel
 * listener, so a listener sees onCancel after onNegativeClicked.
 */
package com.misario.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.misario.activities.CInitActivity;
import com.misario.grabist.R;

/*
 * Some static helper functions to control some Custom dialogs
 */
public class DialogsHelper
{
	/**
	 * Callback for the user's choice. onCancel also arrives for back presses and outside taps on
	 * the dialogs built as cancelable.
	 */
	public interface MyDialogListener {
		void onPositiveClicked();
		void onNegativeClicked();
		void onCancel();
	}
	
	/**
	 * Optional Update Dialog. With Update now and Later buttons
	 * @param activity - the parent activity to show the dialog
	 */
	public static void optionalDialog(final Activity activity, final MyDialogListener listener)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.optionalUpdate))
						.setCancelable(true)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								if (null!=listener)
									listener.onCancel();
							}
						})
						.setPositiveButton(activity.getString(R.string.UpdateNow), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The store link is requested before the listener is told, so
								// onPositiveClicked runs once the store screen has been launched.
								PlaystoreHelper.getPlayStoreLink(activity);
								if (null!=listener)
									listener.onPositiveClicked();
							}
						})
						.setNegativeButton(activity.getString(R.string.Later), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								if (null!=listener)
									listener.onNegativeClicked();
							}
						});
		builder.create().show();
	}
	
	
	/**
	 * Critical Update Dialog. With Update now and Exit buttons.
	 * @param activity - the parent activity to show the dialog
	 */
	public static void criticalDialog(final Activity activity, final MyDialogListener listener)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so back presses and outside taps do nothing and the user must pick
		// Update now or Exit.
		builder.setMessage(activity.getString(R.string.CriticalUpdate))
		.setCancelable(false)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Reached only through the Exit button's dialog.cancel(), since the user cannot
				// cancel this dialog directly.
				if (null!=listener)
					listener.onCancel();
			}
		})
		.setPositiveButton(activity.getString(R.string.UpdateNow), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				PlaystoreHelper.getPlayStoreLink(activity);
				if (null!=listener)
					listener.onPositiveClicked();
			}
		})
		.setNegativeButton(activity.getString(R.string.Exit), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// The parent activity is finished before the listener hears onNegativeClicked, so
				// the listener must not rely on that activity staying usable.
				activity.finish();
				if (null!=listener)
					listener.onNegativeClicked();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Asks whether to open the system Wi-Fi settings. Yes starts that screen as a new activity on
	 * top of the caller, and No only closes the dialog.
	 */
	public static void wifiSleep(final Activity activity, final MyDialogListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.wifiSleep))
		.setCancelable(true)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null!=listener)
					listener.onCancel();
				
			}
		})
		.setPositiveButton(activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
				if (null!=listener)
					listener.onPositiveClicked();
			}
		})
		.setNegativeButton(activity.getString(R.string.No), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (null!=listener)
					listener.onNegativeClicked();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Takes a CInitActivity rather than any Activity. Yes sends the user to the system location
	 * source settings so a location provider can be turned on.
	 */
	public static void providerOnDialog(final CInitActivity activity, final MyDialogListener listener)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.netWorkProviderNeeded))
		.setCancelable(true)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null!=listener)
					listener.onCancel();
				
			}
		})
		.setPositiveButton(activity.getString(R.string.Energopoiisi), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {	
				activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				if (null!=listener)
					listener.onPositiveClicked();
			}
		})
		.setNegativeButton(activity.getString(R.string.Disagree), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Declining shows a short warning toast first, then closes the dialog and notifies
				// the listener.
				Toast.makeText(activity, activity.getString(R.string.problemExpected), Toast.LENGTH_SHORT).show();
				dialog.cancel();
				if (null!=listener)
					listener.onNegativeClicked();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * Unlike the other dialogs, Yes performs no action of its own, and all work is left to the
	 * listener's onPositiveClicked.
	 */
	public static void beforeEksargurwsi(final CInitActivity activity, final MyDialogListener listener)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.beforeEksargurwsi))
		.setCancelable(true)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null!=listener)
					listener.onCancel();
				
			}
		})
		.setPositiveButton(activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {	
				if (null!=listener)
					listener.onPositiveClicked();
			}
		})
		.setNegativeButton(activity.getString(R.string.No), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (null!=listener)
					listener.onNegativeClicked();
			}
		});
		builder.create().show();
	}
}
