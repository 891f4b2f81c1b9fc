/*
 * Parcelable geofence record whose parcel constructor and writeToParcel move guid, latitude,
 * longitude and radius in one fixed order. CREATOR lets the record travel in intents and bundles.
 * No public constructor is declared, so values come from unparceling or from the JSON the server
 * sends.
 */
package com.zennenix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geofence: its guid, centre and radius in metres.
 */
public class ZennenixGeoModel implements Parcelable {
    private String guid;
    private double latitude;
    private double longitude;
    private float radius;

    /**
     * Reads must mirror writeToParcel exactly; a new field has to go at the same position in both
     * methods, or every later value shifts.
     */
    protected ZennenixGeoModel(Parcel in) {
        guid = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
    }

    public static final Creator<ZennenixGeoModel> CREATOR = new Creator<ZennenixGeoModel>() {
        @Override
        public ZennenixGeoModel createFromParcel(Parcel in) {
            return new ZennenixGeoModel(in);
        }

        @Override
        public ZennenixGeoModel[] newArray(int size) {
            return new ZennenixGeoModel[size];
        }
    };

    public String getGuid() {
        return guid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "ZennenixGeoModel{guid='" + guid + "', latitude=" + latitude
                + ", longitude=" + longitude + ", radius=" + radius + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
    }
}
