/*
 * Holds one audit opinion entry and lets Android pass it between components as a Parcelable. The
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. Adding a field means reading it in the constructor and writing it in writeToParcel at
 * the same position, or every later field is read wrongly. CREATOR rebuilds instances from a
 * Parcel through the protected constructor.
 */
package com.garrimex.wssq.data.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 意见对象实例
 */
public class ReimbursementContent implements Parcelable {
    private int Id;//审核日志,//审核信息ID
    private String DocId;//单据ID
    private String PersonCode;//审核人工号
    private String PersonName;//审核人姓名
    private String AuditReason;//审核意见
    private String Money;//审核金额
    private AttachmentDetail[] Attachments;//附件
    private int Code;
    private String LogId;
    /**
     * Defaults to 0 and is set on its own; nothing here derives it from the Attachments array
     * length.
     */
    private int     AttachmentNumber = 0;

    public void setAttachmentNumber(int number){
        this.AttachmentNumber = number;
    }

    public int getAttachmentNumber(){
        return AttachmentNumber;
    }
    /**
     * Reads in the same sequence writeToParcel writes: Id, five strings, the attachment array,
     * Code, LogId, AttachmentNumber.
     */
    protected ReimbursementContent(Parcel in) {
        Id = in.readInt();
        DocId = in.readString();
        PersonCode = in.readString();
        PersonName = in.readString();
        AuditReason = in.readString();
        Money = in.readString();
        // readParcelableArray returns a Parcelable[], so copy into the typed array
        Parcelable[] attachments = in.readParcelableArray(AttachmentDetail.class.getClassLoader());
        // A null array written by writeToParcel comes back null, so Attachments is left null in
        // that case instead of becoming an empty array.
        if (attachments != null) {
            // Copies into an AttachmentDetail array so the field keeps its declared type; an
            // element that is not an AttachmentDetail would make the copy throw
            // ArrayStoreException.
            Attachments = Arrays.copyOf(attachments, attachments.length, AttachmentDetail[].class);
        }
        Code = in.readInt();
        LogId = in.readString();
        AttachmentNumber = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ReimbursementContent> CREATOR = new Creator<ReimbursementContent>() {
        @Override
        public ReimbursementContent createFromParcel(Parcel in) {
            return new ReimbursementContent(in);
        }

        @Override
        public ReimbursementContent[] newArray(int size) {
            return new ReimbursementContent[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPersonCode() {
        return PersonCode;
    }

    public void setPersonCode(String personCode) {
        PersonCode = personCode;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getAuditReason() {
        return AuditReason;
    }

    public void setAuditReason(String auditReason) {
        AuditReason = auditReason;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public AttachmentDetail[] getAttachments() {
        return Attachments;
    }

    public void setAttachments(AttachmentDetail[] attachments) {
        Attachments = attachments;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getLogId() {
        return LogId;
    }

    public void setLogId(String logId) {
        LogId = logId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(DocId);
        dest.writeString(PersonCode);
        dest.writeString(PersonName);
        dest.writeString(AuditReason);
        dest.writeString(Money);
        // Writes each attachment through its own writeToParcel using the same flags, so
        // AttachmentDetail must itself be Parcelable.
        dest.writeParcelableArray(Attachments, flags);
        dest.writeInt(Code);
        dest.writeString(LogId);
        dest.writeInt(AttachmentNumber);
    }
}
