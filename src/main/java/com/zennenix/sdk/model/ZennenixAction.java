package com.zennenix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One action of a template: a coupon, a description, an action button or a close button.
 */
public class ZennenixAction implements Parcelable {
    /**
     * "couponCodeAction", "description", "action" or "closeButton"
     */
    private String type;

    /**
     * Coupon text, description HTML, or the button's value (number, URL, "closeButton")
     */
    private String value;

    /**
     * Coupon font colour, or the button's kind: "SS", "CALL", "URL"
     */
    private String valueType;

    private ZennenixRect frame;

    private float fontSize;

    /**
     * Reads in the order writeToParcel writes; any field change must update both.
     */
    protected ZennenixAction(Parcel in) {
        type = in.readString();
        value = in.readString();
        valueType = in.readString();
        // A null frame round-trips as null.
        frame = in.readParcelable(ZennenixRect.class.getClassLoader());
        fontSize = in.readFloat();
    }

    /**
     * Parcel looks this field up by reflection, so it must stay public, static and named CREATOR.
     */
    public static final Creator<ZennenixAction> CREATOR = new Creator<ZennenixAction>() {
        @Override
        public ZennenixAction createFromParcel(Parcel in) {
            return new ZennenixAction(in);
        }

        @Override
        public ZennenixAction[] newArray(int size) {
            return new ZennenixAction[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getValueType() {
        return valueType;
    }

    public ZennenixRect getFrame() {
        return frame;
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean hasValue() {
        // An empty string counts as no value.
        return value != null && !value.isEmpty();
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(valueType);
        dest.writeParcelable(frame, flags);
        dest.writeFloat(fontSize);
    }
}
