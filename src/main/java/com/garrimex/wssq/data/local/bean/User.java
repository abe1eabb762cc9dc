/*
 * Holds a user's profile as a plain data object: username and name, class or department, avatar,
 * gender code, timestamps, an activation flag, phone number, and identity-document type and
 * number. There is no logic beyond the constructors and accessors. The no-argument constructor
 * leaves every reference field null, sex at 0 and the activation flag false.
 */
package com.garrimex.wssq.data.local.bean;

public class User {

    /**
     * A boxed Long, so unlike the int and boolean fields the id can be null.
     */
    private Long id;
    private String username;
    private String name;
    private String dept_class;//所属班级或部门
    private String head_pic;//头像
    /**
     * The int code is passed through unchanged; this class gives no meaning to its values.
     */
    private int sex;//gender
    /**
     * Both timestamps are plain strings, so no date format is checked or parsed here.
     */
    private String updateAt;
    private String AddAt;
    private boolean isActived; //是否已激活

    private String voucher;
    private String citizenidType;//证件类型
    private String phoneNum;//手机号
    private String citizenId;//证件编号

    /**
     * The parameter order differs from the field order: phoneNum comes before voucher,
     * citizenidType and citizenId. Callers must follow this order, because swapped string
     * arguments still compile.
     */
    public User(Long id, String username, String name, String dept_class, String head_pic,
                int sex, String updateAt, String AddAt, boolean isActived,
                String phoneNum, String voucher, String citizenidType, String citizenId) {
        this.id = id;
        this.username = username;
        this.name = name;
        this.dept_class = dept_class;
        this.head_pic = head_pic;
        this.sex = sex;
        this.updateAt = updateAt;
        this.AddAt = AddAt;
        this.isActived = isActived;
        this.phoneNum = phoneNum;
        this.voucher=voucher;
        this.citizenidType =citizenidType;
        this.citizenId=citizenId;
    }
    public User() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDept_class() {
        return dept_class;
    }

    public void setDept_class(String dept_class) {
        this.dept_class = dept_class;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setAddAt(String AddAt) {
        this.AddAt = AddAt;
    }
    public String getAddAt() {
        return this.AddAt;
    }

    public boolean isActived() {
        return isActived;
    }

    public void setActived(boolean actived) {
        isActived = actived;
    }

    /**
     * isActived/setActived and getIsActived/setIsActived are two accessor pairs over the same
     * field. Setting through either pair changes what both getters report.
     */
    public boolean getIsActived() {
        return isActived;
    }

    public void setIsActived(boolean actived) {
        isActived = actived;
    }
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getCitizenidType() {
        return citizenidType;
    }

    public void setCitizenidType(String citizenidType) {
        this.citizenidType = citizenidType;
    }

    public String getCitizenId() {
        return citizenId;
    }

    public void setCitizenId(String citizenId) {
        this.citizenId = citizenId;
    }
}
