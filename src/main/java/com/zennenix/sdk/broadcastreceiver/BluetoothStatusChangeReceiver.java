package com.zennenix.sdk.broadcastreceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.service.Zennenix;

import javax.inject.Inject;

/**
 * Stops the Zennenix service while Bluetooth is switching off and starts it again once Bluetooth is
 * on, unless the user has stopped it.
 */
public class BluetoothStatusChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "BluetoothStatus";

    @Inject
    SharedPreferences mSharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the base component and injecting this into it
        if (ZennenixSdkComponent.getBaseComponent() != null) {
            ZennenixSdkComponent.getBaseComponent().inject(this);
        }
        String action = intent.getAction();

        // Other actions are ignored; a null action throws here because nothing catches it.
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            // ERROR is the fallback when the extra is absent, and it falls into the default
            // branch.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
            switch (state) {
                // Reacts at TURNING_OFF rather than OFF, so the service is told to stop while the
                // adapter is still going down.
                case BluetoothAdapter.STATE_TURNING_OFF:
                    // Sent only inside this app through LocalBroadcastManager; the listener must
                    // match this action and extra name exactly.
                    Intent zennenixIntent = new Intent("BROADCAST_CHANGE_STATE_ZENNENIX");
                    zennenixIntent.putExtra("BROADCAST_STOP_ZENNENIX",true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(zennenixIntent);
                    break;

                // TURNING_ON and OFF are ignored; the service starts only once the adapter is
                // fully on.
                case BluetoothAdapter.STATE_ON:
                    // Same stop flag and default as the boot receiver, so both paths agree on when
                    // the service may run; without the SDK component nothing is injected, and, as
                    // on boot, the service is not started.
                    if (mSharedPreferences != null && !mSharedPreferences.getBoolean("ZENNENIX_STOP_SERVICE", false)) {
                        Intent serviceIntent = new Intent(context, Zennenix.class);
                        context.startService(serviceIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
