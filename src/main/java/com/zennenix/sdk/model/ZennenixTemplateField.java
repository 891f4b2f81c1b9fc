/*
 * Parcelable description of one input field on a template, with its look held in the nested
 * Properties. Both classes write their fields in a fixed order and read them back in the same
 * order. Properties embeds a ZennenixRect the same way, so one field travels as a nested parcel:
 * field, then properties, then frame.
 */
package com.zennenix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An input field of a template: a text field or a rating field.
 */
public class ZennenixTemplateField implements Parcelable {
    /**
     * "textField" or "ratingField"
     */
    private String type;

    private String defaultValue;

    private String placeHolder;

    /**
     * 1 hides the typed text
     */
    private int isPassword;

    /**
     * 1 allows half stars
     */
    private int allowHalf;

    /**
     * A null properties survives the parcel round trip, because writeParcelable records a null
     * marker and readParcelable returns null for it.
     */
    private Properties properties;

    /**
     * Field order here is the contract with writeToParcel: the three strings, then the two int
     * flags, then properties.
     */
    protected ZennenixTemplateField(Parcel in) {
        type = in.readString();
        defaultValue = in.readString();
        placeHolder = in.readString();
        isPassword = in.readInt();
        allowHalf = in.readInt();
        // The class loader is needed to find Properties.CREATOR by the class name that
        // writeParcelable stored.
        properties = in.readParcelable(Properties.class.getClassLoader());
    }

    public static final Creator<ZennenixTemplateField> CREATOR = new Creator<ZennenixTemplateField>() {
        @Override
        public ZennenixTemplateField createFromParcel(Parcel in) {
            return new ZennenixTemplateField(in);
        }

        @Override
        public ZennenixTemplateField[] newArray(int size) {
            return new ZennenixTemplateField[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    /**
     * Raw int rather than a boolean, so any other value the server sends passes through unchanged.
     */
    public int getIsPassword() {
        return isPassword;
    }

    public int getAllowHalf() {
        return allowHalf;
    }

    public Properties getProperties() {
        return properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(defaultValue);
        dest.writeString(placeHolder);
        dest.writeInt(isPassword);
        dest.writeInt(allowHalf);
        dest.writeParcelable(properties, flags);
    }

    /**
     * Look of a field. Colours are hex without '#', the background may be "TRANSPARENT", and the
     * font size is a text such as "18px".
     */
    public static class Properties implements Parcelable {
        private ZennenixRect frame;
        private String fontColor;
        private String backgroundColor;
        private String fontSize;

        /**
         * Reads frame first, so writeToParcel must write it first too; the strings follow in
         * colour, background, size order.
         */
        protected Properties(Parcel in) {
            frame = in.readParcelable(ZennenixRect.class.getClassLoader());
            fontColor = in.readString();
            backgroundColor = in.readString();
            fontSize = in.readString();
        }

        public static final Creator<Properties> CREATOR = new Creator<Properties>() {
            @Override
            public Properties createFromParcel(Parcel in) {
                return new Properties(in);
            }

            @Override
            public Properties[] newArray(int size) {
                return new Properties[size];
            }
        };

        public ZennenixRect getFrame() {
            return frame;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        /**
         * Returned with its unit suffix, so a numeric size needs the suffix removed first.
         */
        public String getFontSize() {
            return fontSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(frame, flags);
            dest.writeString(fontColor);
            dest.writeString(backgroundColor);
            dest.writeString(fontSize);
        }
    }
}
