/*
 * Plain holder filled from JSON by field name, so renaming a field such as deleteGoefences or
 * locationSet would leave it at its default.
 */
package com.zennenix.sdk.model;

import java.util.ArrayList;

/**
 * Answer of notifyLocation: the geofence's templates and, optionally, new geofences or the order
 * to delete them all.
 */
public class ZennenixGeoTempModel {
    private ArrayList<ZennenixTemplateModel> templates;
    private boolean deleteGoefences;
    private ArrayList<ZennenixGeoModel> locationSet;

    public ArrayList<ZennenixTemplateModel> getTemplates() {
        return templates;
    }

    public boolean isDeleteGoefences() {
        return deleteGoefences;
    }

    /**
     * Returns false for a missing list as well as an empty one, so callers can use
     * getLocationSet() without a null check once this returns true.
     */
    public boolean isGeoDataAvailable() {
        return locationSet != null && locationSet.size() > 0;
    }

    public ArrayList<ZennenixGeoModel> getLocationSet() {
        return locationSet;
    }

    @Override
    public String toString() {
        return "ZennenixGeoTempModel{templates=" + templates + ", deleteGoefences=" + deleteGoefences
                + ", locationSet=" + locationSet + '}';
    }
}
