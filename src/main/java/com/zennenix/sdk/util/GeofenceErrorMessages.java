/*
 * Maps a geofencing status code to a localized message from the SDK's string resources.
 */
package com.zennenix.sdk.util;

import android.content.Context;

import com.zennenix.sdk.R;
import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Readable text for the error codes of the geofencing API.
 */
public class GeofenceErrorMessages {

    /**
     * Three codes get their own text; any other int falls to the unknown-error string. The context
     * is needed only to read the resources.
     */
    public static String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return context.getString(R.string.zennenix_geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return context.getString(R.string.zennenix_geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return context.getString(R.string.zennenix_geofence_too_many_pending_intents);
            default:
                return context.getString(R.string.zennenix_geofence_unknown_error);
        }
    }
}
