package com.zennenix.sdk.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.service.Zennenix;

import javax.inject.Inject;

/**
 * Receives the boot broadcast and restarts the Zennenix service unless the stop flag has been set.
 */
public class ZennenixBootup extends BroadcastReceiver {

    @Inject
    SharedPreferences mSharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the base component and injecting this into it
        if (ZennenixSdkComponent.getBaseComponent() != null) {
            ZennenixSdkComponent.getBaseComponent().inject(this);
        }
        // Any exception in here, including a missing action, is caught and printed, so the
        // receiver never crashes on boot.
        try {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

                // A missing flag counts as false, so the service starts by default after boot.
                if (!mSharedPreferences.getBoolean("ZENNENIX_STOP_SERVICE", false)) {
                    Intent zennenixIntent = new Intent(context, Zennenix.class);
                    context.startService(zennenixIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
