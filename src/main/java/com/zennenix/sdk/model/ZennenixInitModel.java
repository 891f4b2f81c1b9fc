package com.zennenix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the init request; stored as JSON and reused until it is stale. Intervals are in
 * seconds, scan periods in milliseconds.
 */
public class ZennenixInitModel {
    /**
     * Gson fills the fields by name; an absent key leaves null, false or 0.
     */
    private String accessToken;

    /**
     * The string "false" means the init was refused
     */
    private String result;

    private String versionMessage;
    private boolean supportOffline;
    private int enableBundleList;
    private ArrayList<ZennenixGeoModel> locationSet;
    /**
     * Gson reads a JSON number or string into these String fields; the text is kept unparsed.
     */
    private String generalInterval;
    private String searchInterval;
    private String exitInterval;
    private String scanPeriod;
    private String betweenScanPeriod;

    /**
     * 0 turns thrust mode off
     */
    private String thrustRssi;

    private String thrustEventPeriod;

    /**
     * Beacon UUIDs of the integration; never null, since ranging code reads it unchecked
     */
    @SerializedName("UUIDList")
    private ArrayList<String> uuidList = new ArrayList<>();

    public String getAccessToken() {
        return accessToken;
    }

    public String getResult() {
        return result;
    }

    public String getVersionMessage() {
        return versionMessage;
    }

    public boolean getSupportOffline() {
        return supportOffline;
    }

    public int getEnableBundleList() {
        return enableBundleList;
    }

    public ArrayList<ZennenixGeoModel> getLocationSet() {
        return locationSet;
    }

    /**
     * Null and an empty list both count as no geofences.
     */
    public boolean isGeoDataAvailable() {
        return locationSet != null && locationSet.size() > 0;
    }

    public String getGeneralInterval() {
        return generalInterval;
    }

    public String getSearchInterval() {
        return searchInterval;
    }

    public String getExitInterval() {
        return exitInterval;
    }

    public String getScanPeriod() {
        return scanPeriod;
    }

    public String getBetweenScanPeriod() {
        return betweenScanPeriod;
    }

    public String getThrustRssi() {
        return thrustRssi;
    }

    public String getThrustEventPeriod() {
        return thrustEventPeriod;
    }

    public ArrayList<String> getUUIDList() {
        return uuidList;
    }
}
