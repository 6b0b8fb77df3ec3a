/*
 * Runs when its broadcast arrives and hands the context to DelayedIntentHelper's clear-dev-id,
 * location-service and heartbeat setups in that order, marking CLEAR_DEV_ID through
 * VersionHelper.tagOK right after the first call.
 */
package com.misario.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misario.helpers.DelayedIntentHelper;
import com.misario.helpers.VersionHelper;
import com.misario.utils.Log;

public class BootReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.d("BootReciever", "tracer boot recieve called");
        DelayedIntentHelper.oneTimePeriodicClearDevId(ctx);
        VersionHelper.tagOK(ctx, VersionHelper.CLEAR_DEV_ID);
        DelayedIntentHelper.periodicLocationService(ctx);
        DelayedIntentHelper.heartbeat(ctx);
    }

}
