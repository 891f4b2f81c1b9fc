/*
 * Holds four optional integer settings for a message template and carries them between Android
 * components in a Parcel. Each field goes through writeValue and readValue, which tag the value
 * with its type, so a null Integer survives the round trip. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them. CREATOR is the entry point the
 * framework uses to rebuild instances.
 */
package com.zennenix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper for Zennenix messsage template options
 */
public class ZennenixTemplateOptions implements Parcelable {

    /**
     * Minimum number of seconds between frequency
     */
    private Integer minFrequency;

    /**
     * Maximum number of times it can be shown
     */
    private Integer maxTimes;

    /**
     * active nearby message templates will be shown for
     */
    private Integer duration;

    /**
     * Condition on how many locations we should wait for before showing message
     */
    private Integer showCount;

    public ZennenixTemplateOptions() {
    }

    protected ZennenixTemplateOptions(Parcel in) {
        // The read order must match writeToParcel: minFrequency, maxTimes, duration, showCount. A
        // Parcel holds no field names, so reading out of order would put values into the wrong
        // fields.
        minFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        maxTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        duration = (Integer) in.readValue(Integer.class.getClassLoader());
        showCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<ZennenixTemplateOptions> CREATOR = new Creator<ZennenixTemplateOptions>() {
        @Override
        public ZennenixTemplateOptions createFromParcel(Parcel in) {
            return new ZennenixTemplateOptions(in);
        }

        @Override
        public ZennenixTemplateOptions[] newArray(int size) {
            return new ZennenixTemplateOptions[size];
        }
    };

    public Integer getMinFrequency() {
        return minFrequency;
    }

    public void setMinFrequency(Integer minFrequency) {
        this.minFrequency = minFrequency;
    }

    public Integer getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(Integer maxTimes) {
        this.maxTimes = maxTimes;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    @Override
    public String toString() {
        return "ZennenixTemplateOptions{" +
                "minFrequency=" + minFrequency +
                ", maxTimes=" + maxTimes +
                ", duration=" + duration +
                ", showCount=" + showCount +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This uses writeValue rather than writeInt, so a null Integer is encoded and read back as
        // null instead of failing on unboxing.
        dest.writeValue(minFrequency);
        dest.writeValue(maxTimes);
        dest.writeValue(duration);
        dest.writeValue(showCount);
    }

}
