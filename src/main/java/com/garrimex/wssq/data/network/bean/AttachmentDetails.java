/*
 * A Parcelable attachment record of id, name, type and url; only url can change after
 * construction. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.garrimex.wssq.data.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IBPS 附件; type is the MIME type, url is set once the file has been fetched.
 */
public class AttachmentDetails implements Parcelable {
    private String id;
    private String name;
    private String type;
    private String url;

    /**
     * Lets subclasses build an instance without a Parcel, with every field left null.
     */
    protected AttachmentDetails() {
    }

    /**
     * The order must match writeToParcel: id, name, type, url.
     */
    protected AttachmentDetails(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        url = in.readString();
    }

    public static final Creator<AttachmentDetails> CREATOR = new Creator<AttachmentDetails>() {
        @Override
        public AttachmentDetails createFromParcel(Parcel in) {
            return new AttachmentDetails(in);
        }

        @Override
        public AttachmentDetails[] newArray(int size) {
            return new AttachmentDetails[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Zero, because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(url);
    }
}
