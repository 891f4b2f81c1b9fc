/*
 * Holds the result of an event request: a list of nearby geo entries and a list of templates, and
 * carries both through a Parcel. writeToParcel writes templates first and then locationSet as
 * typed lists. The Parcel constructor reads them back in the same order using each model's
 * CREATOR. isGeoDataAvailable checks whether the location list is non-empty.
 */
package com.zennenix.sdk.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennenix.sdk.model.ZennenixGeoModel;
import com.zennenix.sdk.model.ZennenixTemplateModel;

import java.util.ArrayList;

/**
 * Parser for Event request
 */
public class EventClientResponse implements Parcelable {

    /**
     * List of nearby beacons GEO information
     */
    private ArrayList<ZennenixGeoModel> locationSet;

    /**
     * List of nearby beacon templates
     */
    private ArrayList<ZennenixTemplateModel> templates;

    public EventClientResponse() {
        // Only locationSet is created here; templates starts as null with this constructor.
        // Callers of getTemplates must handle null until setTemplates is called.
        locationSet = new ArrayList<ZennenixGeoModel>();
    }

    protected EventClientResponse(Parcel in) {
        // createTypedArrayList returns null when the writer wrote a null list, so either field can
        // be null after unparcelling.
        templates = in.createTypedArrayList(ZennenixTemplateModel.CREATOR);
        locationSet = in.createTypedArrayList(ZennenixGeoModel.CREATOR);
    }

    public static final Creator<EventClientResponse> CREATOR = new Creator<EventClientResponse>() {
        @Override
        public EventClientResponse createFromParcel(Parcel in) {
            return new EventClientResponse(in);
        }

        @Override
        public EventClientResponse[] newArray(int size) {
            return new EventClientResponse[size];
        }
    };

    public ArrayList<ZennenixGeoModel> getLocationSet() {
        return locationSet;
    }

    public void setLocationSet(ArrayList<ZennenixGeoModel> locationSet) {
        this.locationSet = locationSet;
    }

    public ArrayList<ZennenixTemplateModel> getTemplates() {
        return templates;
    }

    public void setTemplates(ArrayList<ZennenixTemplateModel> templates) {
        this.templates = templates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(templates);
        dest.writeTypedList(locationSet);
    }

    public boolean isGeoDataAvailable() {
        // Null and empty both give false; a list with one entry gives true.
        return locationSet != null && locationSet.size() > 0;
    }

    @Override
    public String toString() {
        return "EventClientResponse{" +
                "locationSet=" + locationSet +
                ", templates=" + templates +
                '}';
    }
}
