package com.zennenix.sdk.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.v4.util.Pair;

import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixInstance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * The integration's parameters, taken from the extras of the start intent. They are kept in the
 * preferences, so starts without extras (boot, Bluetooth, alarm) use the last ones given.
 */
public class ZennenixAPIParams {
    /**
     * Each key names both the intent extra and the preference that keeps it.
     */
    private static final String INTEGRATION_ID = "integrationId";
    private static final String NOTIFICATION_COLOR = "notificationColor";
    private static final String NOTIFICATION_SMALL_ICON = "notificationSmallIcon";

    @Inject
    SharedPreferences mSharedPreferences;

    private String integrationId;
    private String apiUser;
    private String notificationColor;
    private String notificationSmallIcon;

    private ZennenixAPIParams() {
        // Throws if the base component is null; loadParams checks that first.
        ZennenixSdkComponent.getBaseComponent().inject(this);
    }

    /**
     * Returns null when the SDK component is missing or no integration id and API user were ever
     * given. The intent and the context may be null.
     */
    public static ZennenixAPIParams loadParams(Intent intent, Context context) {
        if (ZennenixSdkComponent.getBaseComponent() == null) {
            return null;
        }
        ZennenixAPIParams params = new ZennenixAPIParams();
        // All four keys are loaded before the null check, so extras given here are stored even
        // when null is returned.
        params.integrationId = params.load(intent, INTEGRATION_ID);
        params.apiUser = params.load(intent, ZennenixConstant.ZENNENIX_API_USER);
        params.notificationColor = params.load(intent, NOTIFICATION_COLOR);
        params.notificationSmallIcon = params.load(intent, NOTIFICATION_SMALL_ICON);
        return params.integrationId == null || params.apiUser == null ? null : params;
    }

    /**
     * Stores the extra when the intent carries it and returns the stored value.
     */
    private String load(Intent intent, String key) {
        if (intent != null && intent.hasExtra(key)) {
            // getStringExtra gives null for a null or non-String extra, and putString with null
            // removes the stored value.
            mSharedPreferences.edit().putString(key, intent.getStringExtra(key)).apply();
        }
        // apply() updates the in-memory copy at once, so this read already sees the value just
        // put.
        return mSharedPreferences.getString(key, null);
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public String getAPIUser() {
        return apiUser;
    }

    public String getNotificationColor() {
        return notificationColor;
    }

    public String getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    /**
     * Body of the init request.
     */
    public Map<String, Object> getParams(Location location, Pair<String, Boolean> adPair, ZennenixBatteryModel battery) {
        Map<String, Object> params = getBaseParams(location);
        params.put("integrationId", integrationId);
        params.put("apiUser", apiUser);
        params.put("deviceId", ZennenixInstance.getUniqueID());
        params.put("sdkVersion", ZennenixConstant.SDK_VERSION);
        // adPair and battery are dereferenced unchecked and must not be null.
        params.put("idfa", adPair.first);
        params.put("optout", adPair.second);
        // Example: level 0.4537 gives "0.45"; an unknown level gives "-1.00". Locale.ENGLISH keeps
        // '.' as the separator.
        params.put("batteryLevel", String.format(Locale.ENGLISH, "%.2f", battery.getLevel()));
        params.put("batteryState", battery.getState());
        return params;
    }

    /**
     * Body of the exit request for the beacon that left.
     */
    public Map<String, Object> getExitParams(String majorMinor, Location location) {
        Map<String, Object> params = getBaseParams(location);
        ZennenixInitModel initModel = ZennenixInstance.sharedInstance().getInitParams();
        // Without a stored init model the token entry is null.
        params.put("accessToken", initModel != null ? initModel.getAccessToken() : null);
        params.put("majorMinor", majorMinor);
        return params;
    }

    /**
     * Location (the strings "0.0" without a fix), ctid, timestamp and ostype.
     */
    private static Map<String, Object> getBaseParams(Location location) {
        Map<String, Object> params = new HashMap<>();
        // String.valueOf on a double: 52.52 gives "52.52", but nonzero values under 0.001 in size
        // come out as e.g. "1.0E-4".
        params.put("latitude", location != null ? String.valueOf(location.getLatitude()) : "0.0");
        params.put("longitude", location != null ? String.valueOf(location.getLongitude()) : "0.0");
        // A fresh upper-case UUID per body, so no two requests share a ctid.
        params.put("ctid", UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH));
        // Formats in the device's default time zone; a new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        params.put("timestamp", new SimpleDateFormat(ZennenixConstant.TIME_STAMP_TIME_FORMAT, Locale.ENGLISH).format(new Date()));
        params.put("ostype", ZennenixConstant.ANDROID);
        return params;
    }
}
