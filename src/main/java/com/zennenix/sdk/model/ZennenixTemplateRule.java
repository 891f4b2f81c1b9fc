/*
 * Describes one display rule for a message template: the device and range it applies to, its
 * frequency type, where its message sits in a template list, and two timestamps the caller sets.
 * Parcel reads and writes follow one fixed order, which differs from the order the fields are
 * declared in. A new field must be added at the same position on both sides. type is an Integer
 * written with writeValue, so it may be null. templateIndex and the two times are primitives, so
 * after the no-arg constructor they are 0.
 */
package com.zennenix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper for Zennenix message template rules
 */
public class ZennenixTemplateRule implements Parcelable {

    /**
     * guid of templateOptions object
     */
    private String guid;

    /**
     * MAC device identifier
     */
    private String device;

    /**
     * Range determining area when template is active
     */
    private String range;

    /**
     * 0 - daily frequency
     * 1 - days
     */
    private Integer type;

    /**
     * Index of a message inside of a list of templates
     */
    private int templateIndex;

    private String merchantListKey;

    /**
     * Stored as a long and carried through the Parcel. It stays 0 until setDeviceEncounterTime is
     * called on an instance built with the no-arg constructor.
     */
    private long deviceEncounterTime;

    private long lastDisplayTime;

    /**
     * Parcelable implementation
     */
    protected ZennenixTemplateRule(Parcel in) {
        // The read order mirrors writeToParcel exactly: device, range, type, guid, templateIndex,
        // merchantListKey, deviceEncounterTime, lastDisplayTime. guid is read fourth even though
        // it is declared first.
        device = in.readString();
        range = in.readString();
        // readValue pairs with writeValue in writeToParcel, which is what lets a null type come
        // back as null.
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        guid = in.readString();
        // readInt reads the primitive index, so the index must be written with writeInt at the
        // same position.
        templateIndex = in.readInt();
        merchantListKey = in.readString();
        deviceEncounterTime = in.readLong();
        lastDisplayTime = in.readLong();
    }

    public ZennenixTemplateRule() {
    }

    /**
     * The framework finds this field by the name CREATOR when it rebuilds a rule from a Parcel.
     */
    public static final Creator<ZennenixTemplateRule> CREATOR = new Creator<ZennenixTemplateRule>() {
        @Override
        public ZennenixTemplateRule createFromParcel(Parcel in) {
            return new ZennenixTemplateRule(in);
        }

        @Override
        public ZennenixTemplateRule[] newArray(int size) {
            return new ZennenixTemplateRule[size];
        }
    };

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public long getDeviceEncounterTime() {
        return deviceEncounterTime;
    }

    public void setDeviceEncounterTime(long deviceEncounterTime) {
        this.deviceEncounterTime = deviceEncounterTime;
    }

    public long getLastDisplayTime() {
        return lastDisplayTime;
    }

    public void setLastDisplayTime(long lastDisplayTime) {
        this.lastDisplayTime = lastDisplayTime;
    }

    public String getMerchantListKey() {
        return merchantListKey;
    }

    public void setMerchantListKey(String merchantListKey) {
        this.merchantListKey = merchantListKey;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    @Override
    public String toString() {
        // The text lists every field except guid.
        return "ZennenixTemplateRule{" +
                "device='" + device + '\'' +
                ", range='" + range + '\'' +
                ", type=" + type +
                ", templateIndex=" + templateIndex +
                ", merchantListKey='" + merchantListKey + '\'' +
                ", deviceEncounterTime=" + deviceEncounterTime +
                ", lastDisplayTime=" + lastDisplayTime + '}';
    }

    /**
     * Parcelable implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout that the Parcel constructor reads back field
        // by field.
        dest.writeString(device);
        dest.writeString(range);
        dest.writeValue(type);
        dest.writeString(guid);
        dest.writeInt(templateIndex);
        dest.writeString(merchantListKey);
        dest.writeLong(deviceEncounterTime);
        dest.writeLong(lastDisplayTime);
    }
}
