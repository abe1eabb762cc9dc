/*
 * Holds the logged-in user's details and session token, read through getters only.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 登录用户信息 returned by the IBPS login; its fields are those the local User keeps.
 */
public class UserInfo {
    private String username;
    private String name;
    private String dept_class;
    /**
     * A primitive int, so a value that was never set reads as 0.
     */
    private int sex;
    private String phoneNum;
    private String voucher;
    private String citizenidType;
    private String citizenId;
    /**
     * The USER table has no token column, so storing a User keeps no token.
     */
    private String token;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getDept_class() {
        return dept_class;
    }

    public int getSex() {
        return sex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getCitizenidType() {
        return citizenidType;
    }

    public String getCitizenId() {
        return citizenId;
    }

    public String getToken() {
        return token;
    }
}
