/*
 * Holds an attachment id and a name. The id field is read and written through getNumber and
 * setNumber, not through accessors named after the field.
 */
package com.garrimex.wssq.data.network.bean;

public class CertDetail {
    private String AttachmentId;//附件序号
    private String Name;//附件名称

    public String getNumber() {
        return AttachmentId;
    }

    public void setNumber(String number) {
        AttachmentId = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
