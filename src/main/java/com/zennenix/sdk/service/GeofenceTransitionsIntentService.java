/*
 * Receives geofencing events delivered as Intents on a worker thread and turns enter and exit
 * transitions into a local broadcast. onHandleIntent decodes the event and logs an error message
 * when the event carries one. Any other transition sends nothing. For enter and exit it sends an
 * intent with action com.zennenix.sdk.BROADCAST_ZENNENIX_GEO, carrying the transition word and the
 * request ids of the triggering geofences. getGeofenceTransitionDetails supplies that word through
 * getTransitionString.
 */
package com.zennenix.sdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.zennenix.sdk.util.GeofenceErrorMessages;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTransitionsIntentService extends IntentService {

    /**
     * The tag is also passed to the IntentService constructor as the name of the worker thread.
     */
    protected static final String TAG = "GeofenceTransitionsIS";

    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called when a new geofence transition is detected
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // On error the message is logged; no broadcast is sent, so listeners hear nothing about
        // failed events.
        if (geofencingEvent.hasError()) {
            Log.e(TAG, GeofenceErrorMessages.getErrorString(this,
                    geofencingEvent.getErrorCode()));
        } else {
            int transition = geofencingEvent.getGeofenceTransition();

            // Transition values other than enter and exit produce no broadcast.
            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER
                || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {

                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                String geofenceTransitionDetails = getGeofenceTransitionDetails(
                        this,
                        transition,
                        triggeringGeofences);

                Intent result = new Intent("com.zennenix.sdk.BROADCAST_ZENNENIX_GEO");
                // This extra carries "enter" or "exit" from getTransitionString; the geofence ids
                // go in a separate list extra below.
                result.putExtra("com.zennenix.sdk.GEO_TRANSITION", geofenceTransitionDetails);

                ArrayList<String> geofenceIds = new ArrayList<String>();
                for(Geofence g : triggeringGeofences) {
                    geofenceIds.add(g.getRequestId());
                }

                result.putStringArrayListExtra("com.zennenix.sdk.GEO_LIST", geofenceIds);
                // LocalBroadcastManager delivers only inside this app's process. Receivers must
                // register for the same action string to get this intent.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);
            }
        }
    }

    /**
     * Get transition details in a readable format
     */
    private String getGeofenceTransitionDetails(
            Context context,
            int geofenceTransition,
            List<Geofence> triggeringGeofences) {

        // The returned value is only this transition word; for example, ENTER gives "enter".
        String geofenceTransitionString = getTransitionString(geofenceTransition);

        // Get the Ids of each geofence that was triggered.
        ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        TextUtils.join(", ",  triggeringGeofencesIdsList);

        return geofenceTransitionString;
    }

    /**
     * Format transition message
     */
    private String getTransitionString(int transition) {
        // Codes other than enter and exit map to "unknown". onHandleIntent filters to enter and
        // exit before calling this, so that case does not arise from there.
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "enter";
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "exit";
            default:
                return "unknown";
        }
    }
}
