package com.miralio.helpers;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.miralio.constants.Constants;
import com.miralio.util.ServerUtilities;

import java.util.HashMap;
import java.util.Random;

import javax.inject.Inject;

public class StatsHelper {

    NetworkHelper networkHelper;
    SharedPrefHelper sharedPrefHelper;

    @Inject
    public StatsHelper(NetworkHelper networkHelper, SharedPrefHelper sharedPrefHelper) {

        this.networkHelper = networkHelper;
        this.sharedPrefHelper = sharedPrefHelper;
    }

    /**
     * Reports a screen view to the stats server only when the network is connected and the app is
     * not a stage build; otherwise nothing is sent.
     */
    public void ScreenDisplayStats(Context context, String screenTitle, String screenType, String screenId) {

        if (networkHelper.isConnected() && !Constants.MiraLio_Stage) {

            String username = sharedPrefHelper.getUsername();
            String deviceId = sharedPrefHelper.getDeviceId();
            String deviceLang = sharedPrefHelper.getDeviceLang();
            String registrationId = sharedPrefHelper.getRegistrationId(context);
            String serverUrl = Constants.SERVER_SCREEN_DISPLAY_URL;

            PostScreenDisplay(context, username, deviceId, screenId, deviceLang, registrationId, serverUrl, screenTitle, screenType);
        }
    }


    /**
     * Issue a POST request to the server.
     *
     * @param accountName       : username.
     * @param udid              : Device ID.
     * @param accountScreenId   : AccountScreen ID for Register.
     * @param locale            : Set the locale on server.
     * @param regId             ; registration Id.
     * @param serverUrl         : Server Part URL.
     * @param context           ; Application's contex.
     */

    private static final int MAX_ATTEMPTS = 1;
    /**
     * With MAX_ATTEMPTS at 1 the loop below posts exactly once.
     */
    private static final int BACKOFF_MILLI_SECONDS = 100;
    private static final Random random = new Random();

    /**
     * Sends the screen-view parameters as a POST request. OSType "1" is a fixed value sent on
     * every request.
     */
    private static void PostScreenDisplay(Context context, String accountName, String udid, String accountScreenId, String locale, final String regId, String serverUrl, String screenTitle, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", regId);
        params.put("accountName", accountName);
        params.put("udid", udid);
        params.put("locale", locale);
        params.put("accountScreenId", accountScreenId);
        params.put("OSType", "1");
        params.put("screen_title", screenTitle);
        params.put("screen_type", screenType);

        // Failed attempts are ignored; stop after the first success.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(100);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            try {
                // A new SharedPrefHelper is built from the context because this method is static
                // and cannot use the injected instance.
                ServerUtilities.post(serverUrl, params, context, new SharedPrefHelper(context));
                // Marked as registered only after a post that carried a push token returns
                // without throwing.
                if (!regId.isEmpty())
                    GCMRegistrar.setRegisteredOnServer(context, true);
                return;
            } catch (Exception e) {

            }
        }
    }
}
