/*
 * Reports whether the device is online by asking the ConnectivityManager of the injected Context
 * for the active network on each call.
 */
package com.miralio.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

public class NetworkHelper {

    private Context context;

    @Inject
    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which is read as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
