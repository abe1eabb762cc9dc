package com.webank.wbcloudfaceverify2.Request;

/**
 * The values shared by every face-compare request of one verification: the request classes copy them
 * when they are built. They are set by whoever starts the verification, through the setters below
 * (the device information through updateDeviceInfo).
 */
public class Param {
    static String csrfToken;
    static String deviceInfo;
    static String version;
    static String orderNo;
    static String name;
    static String idType;
    static String idNo;

    public static String getCsrfToken() {
        return csrfToken;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static String getVersion() {
        return version;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static String getName() {
        return name;
    }

    public static String getIdType() {
        return idType;
    }

    public static String getIdNo() {
        return idNo;
    }

    /** Keeps the device information the caller gives and returns it for the request. */
    public static String updateDeviceInfo(String info) {
        deviceInfo = info;
        return deviceInfo;
    }

    public static void setCsrfToken(String csrfToken) {
        Param.csrfToken = csrfToken;
    }

    public static void setVersion(String version) {
        Param.version = version;
    }

    public static void setOrderNo(String orderNo) {
        Param.orderNo = orderNo;
    }

    public static void setName(String name) {
        Param.name = name;
    }

    public static void setIdType(String idType) {
        Param.idType = idType;
    }

    public static void setIdNo(String idNo) {
        Param.idNo = idNo;
    }
}
