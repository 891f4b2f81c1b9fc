package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the legacy GCM client library (gcm.jar), which no registry serves. It keeps the
 * "registered on server" flag in the app's preferences, as the library did.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        // Unlike gcm.jar, no expiry time is stored.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }
}
