/*
 * Parcelable server template carrying the notification text, sound and images, the screen content,
 * and nested options, rules, actions and fields. The parcel constructor and writeToParcel handle
 * the twelve scalar fields, the options object and the three typed lists in one fixed order, so
 * the whole tree can be passed in an intent. Two setters let code stamp the transaction id and the
 * beacon after the template arrives.
 */
package com.zennenix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A message template from the server: the notification it makes and the screen it opens.
 */
public class ZennenixTemplateModel implements Parcelable {
    private String imageGuid;

    /**
     * Ordinal of ZennenixConstant.ZennenixTemplateType: 0 normal, 1 push only, 2 HTML5
     */
    private int type;

    private String pushText;
    private String richPushImage;
    private String notificationSound;
    private String impressionLink;
    private String transactionId;

    /**
     * "major:minor" of the beacon the template was shown for
     */
    private String device;

    private String webContentUrl;
    private String templateImage;
    private String infoVisibilityFlag;
    private String ssVisibilityFlag;
    private ZennenixTemplateOptions options;
    private ArrayList<ZennenixTemplateRule> rules;
    private ArrayList<ZennenixAction> actions;
    private ArrayList<ZennenixTemplateField> fields;

    /**
     * Sixteen values are read in the order writeToParcel writes them; a new field added to one
     * method but not at the same spot in the other shifts every later read.
     */
    protected ZennenixTemplateModel(Parcel in) {
        imageGuid = in.readString();
        type = in.readInt();
        pushText = in.readString();
        richPushImage = in.readString();
        notificationSound = in.readString();
        impressionLink = in.readString();
        transactionId = in.readString();
        device = in.readString();
        webContentUrl = in.readString();
        templateImage = in.readString();
        infoVisibilityFlag = in.readString();
        ssVisibilityFlag = in.readString();
        // The class loader lets readParcelable find the options class's CREATOR.
        options = in.readParcelable(ZennenixTemplateOptions.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so rules, actions and
        // fields can still be null after unparceling.
        rules = in.createTypedArrayList(ZennenixTemplateRule.CREATOR);
        actions = in.createTypedArrayList(ZennenixAction.CREATOR);
        fields = in.createTypedArrayList(ZennenixTemplateField.CREATOR);
    }

    public static final Creator<ZennenixTemplateModel> CREATOR = new Creator<ZennenixTemplateModel>() {
        @Override
        public ZennenixTemplateModel createFromParcel(Parcel in) {
            return new ZennenixTemplateModel(in);
        }

        @Override
        public ZennenixTemplateModel[] newArray(int size) {
            return new ZennenixTemplateModel[size];
        }
    };

    public String getImageGuid() {
        return imageGuid;
    }

    public int getType() {
        return type;
    }

    public String getPushText() {
        return pushText;
    }

    public String getRichPushImage() {
        return richPushImage;
    }

    public String getNotificationSound() {
        return notificationSound;
    }

    public String getImpressionLink() {
        return impressionLink;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Settable, unlike most fields, so a template can be tagged with a transaction id after it is
     * received.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getDevice() {
        return device;
    }

    /**
     * Expected in "major:minor" form; nothing here checks the format.
     */
    public void setDevice(String device) {
        this.device = device;
    }

    public String getWebContentUrl() {
        return webContentUrl;
    }

    public String getTemplateImage() {
        return templateImage;
    }

    public String getInfoVisibilityFlag() {
        return infoVisibilityFlag;
    }

    public String getSsVisibilityFlag() {
        return ssVisibilityFlag;
    }

    public ZennenixTemplateOptions getOptions() {
        return options;
    }

    public ArrayList<ZennenixTemplateRule> getRules() {
        return rules;
    }

    public ArrayList<ZennenixAction> getActions() {
        return actions;
    }

    public ArrayList<ZennenixTemplateField> getFields() {
        return fields;
    }

    /**
     * Returns false for both a missing and an empty list, so a template without actions is handled
     * the same either way.
     */
    public boolean hasAction() {
        return actions != null && !actions.isEmpty();
    }

    /**
     * Lists the identifying fields plus options and rules; actions, fields and URLs are left out.
     */
    @Override
    public String toString() {
        return "ZennenixTemplateModel{" +
                "imageGuid='" + imageGuid + '\'' +
                ", type=" + type +
                ", pushText='" + pushText + '\'' +
                ", device='" + device + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", options=" + options +
                ", rules=" + rules + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageGuid);
        dest.writeInt(type);
        dest.writeString(pushText);
        dest.writeString(richPushImage);
        dest.writeString(notificationSound);
        dest.writeString(impressionLink);
        dest.writeString(transactionId);
        dest.writeString(device);
        dest.writeString(webContentUrl);
        dest.writeString(templateImage);
        dest.writeString(infoVisibilityFlag);
        dest.writeString(ssVisibilityFlag);
        dest.writeParcelable(options, flags);
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList reads
        // back as null.
        dest.writeTypedList(rules);
        dest.writeTypedList(actions);
        dest.writeTypedList(fields);
    }
}
