/*
 * Holds one notice message for display, together with two flags for checkbox state in a list. The
 * text fields and id start non-null at empty string and 0. Setters store values unchanged, so
 * passing null to one brings null back.
 */
package com.garrimex.wssq.data.network.bean;

public class NoticeMessageDetail {
    /**
     * Empty-string defaults let callers read text fields before any setter runs without a null
     * check, unless a setter later stores null.
     */
    private String PersonCode = "";
    private String PersonName = "";
    private String Title      = "";
    private String Context    = "";
    private String Time       = "";
    private int Id            = 0;
    //是否被点击选择复选框
    private boolean IsCheck = false;
    //是否需要显示复选框
    private boolean CheckBoxVisble = false;

    public boolean isCheck() {
        return IsCheck;
    }

    public void setCheck(boolean check) {
        IsCheck = check;
    }

    public boolean isCheckBoxVisble() {
        return CheckBoxVisble;
    }

    public void setCheckBoxVisble(boolean checkBoxVisble) {
        CheckBoxVisble = checkBoxVisble;
    }

    public void setId(int id){
        this.Id = id;
    }

    public int getId(){
        return Id;
    }


    public void setPersonCode(String personCode) {
        this.PersonCode = personCode;
    }

    public void setPersonName(String personName) {
        this.PersonName = personName;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setContext(String context) {
        this.Context = context;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getPersonCode() {
        return PersonCode;
    }

    public String getPersonName() {
        return PersonName;
    }

    public String getTitle() {
        return Title;
    }

    public String getContext() {
        return Context;
    }

    public String getTime() {
        return Time;
    }
}
