/*
 * A Parcelable attachment with its own five fields. It overrides the parent's getters, so the
 * inherited AttachmentDetails fields stay null, and getUrl returns the full-size path. Parcelling
 * writes and reads the five strings in one fixed order.
 */
package com.garrimex.wssq.data.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件信息 of the reimbursement services. Type is the MIME type; the two paths are the thumbnail
 * and the full file.
 */
public class AttachmentDetail extends AttachmentDetails implements Parcelable {
    private String Id;
    private String Name;
    private String Type;
    private String SmallAttachmentPath;
    private String BigAttachmentPath;

    /**
     * Reads in the order writeToParcel writes: Id, Name, Type, SmallAttachmentPath,
     * BigAttachmentPath. Changing one order without the other shifts every later field. The
     * implicit super() uses the parent's no-argument constructor.
     */
    protected AttachmentDetail(Parcel in) {
        Id = in.readString();
        Name = in.readString();
        Type = in.readString();
        SmallAttachmentPath = in.readString();
        BigAttachmentPath = in.readString();
    }

    /**
     * Hides the parent's CREATOR, so a Parcel holding an AttachmentDetail is rebuilt from five
     * strings rather than four.
     */
    public static final Creator<AttachmentDetail> CREATOR = new Creator<AttachmentDetail>() {
        @Override
        public AttachmentDetail createFromParcel(Parcel in) {
            return new AttachmentDetail(in);
        }

        @Override
        public AttachmentDetail[] newArray(int size) {
            return new AttachmentDetail[size];
        }
    };

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }

    public String getSmallAttachmentPath() {
        return SmallAttachmentPath;
    }

    /** The viewer of attachments (ApprovalAttViewActivity, ApprovalAttFragment) shows the full-size file. */
    @Override
    public String getUrl() {
        return BigAttachmentPath;
    }

    public String getBigAttachmentPath() {
        return BigAttachmentPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(Type);
        dest.writeString(SmallAttachmentPath);
        dest.writeString(BigAttachmentPath);
    }
}
