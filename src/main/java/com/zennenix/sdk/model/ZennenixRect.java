/*
 * Four floats that place a template element, passed between components as a Parcelable.
 * ZennenixAction and ZennenixTemplateField.Properties embed it through writeParcelable.
 */
package com.zennenix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Frame of a template view in pixels: left, top, width and height.
 */
public class ZennenixRect implements Parcelable {
    private float x;
    private float y;
    private float w;
    private float h;

    /**
     * The order x, y, w, h must match writeToParcel; a mismatch would silently swap position and
     * size rather than fail.
     */
    protected ZennenixRect(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        w = in.readFloat();
        h = in.readFloat();
    }

    /**
     * readParcelable looks up this CREATOR, using the class loader that the embedding classes pass
     * in.
     */
    public static final Creator<ZennenixRect> CREATOR = new Creator<ZennenixRect>() {
        @Override
        public ZennenixRect createFromParcel(Parcel in) {
            return new ZennenixRect(in);
        }

        @Override
        public ZennenixRect[] newArray(int size) {
            return new ZennenixRect[size];
        }
    };

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(w);
        dest.writeFloat(h);
    }
}
