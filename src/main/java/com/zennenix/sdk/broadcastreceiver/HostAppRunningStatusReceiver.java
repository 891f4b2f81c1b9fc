/*
 * Records in shared preferences whether the host app reports that it is running, taken from a
 * broadcast with the action com.zennenix.sdk.hostapp. onReceive first has the base component fill
 * the preferences field, then copies the ZENNENIX_HOST_APP_RUNNING_STATUS extra into the
 * ZENNENIX_IS_HOST_APP_RUNNING key.
 */
package com.zennenix.sdk.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zennenix.sdk.di.component.ZennenixSdkComponent;

import javax.inject.Inject;

public class HostAppRunningStatusReceiver extends BroadcastReceiver {

    @Inject
    SharedPreferences mSharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the base component and injecting this into it
        if (ZennenixSdkComponent.getBaseComponent() != null) {
            ZennenixSdkComponent.getBaseComponent().inject(this);
        }
        String action;
        if (intent == null) {
            action = null;
        } else {
             action = intent.getAction();
        }

        if (intent != null && action.equals("com.zennenix.sdk.hostapp")) {

            try {
                // A missing extra reads as false, so a broadcast without it marks the host app as
                // not running.
                boolean isHostAppRunning =
                        intent.getBooleanExtra("ZENNENIX_HOST_APP_RUNNING_STATUS", false);

                // apply() queues the write instead of waiting for it. If the base component was
                // absent the field is still null, and the resulting exception is caught below and
                // printed.
                mSharedPreferences.edit().putBoolean("ZENNENIX_IS_HOST_APP_RUNNING", isHostAppRunning).apply();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
