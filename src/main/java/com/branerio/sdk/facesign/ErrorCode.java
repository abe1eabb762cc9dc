/*
 * Pairs each SDK failure with a numeric code and a Chinese message. Callers in this SDK pass
 * getErrorCode() and getMsg() together to a listener's error method.
 */
package com.branerio.sdk.facesign;

/**
 * SDK错误码
 */
public enum ErrorCode {
    SDK_CHECK_ERROR(10001, "SDK账号未校验，请先调用checkLogin"),
    VOUCHERID_NULL_ERROR(10002, "凭证号不能为空"),
    USER_CANCEL_CODE(10003, "用户取消操作"),
    NETWORK_TIMEOUT_ERROR(10004, "网络超时，请稍后重试"),
    FUNCTION_NOT_PUBLIC(10005, "该功能暂未开放"),
    /**
     * The message means only "cannot be empty" and does not name the parameter; callers needing
     * detail must add it themselves.
     */
    PARAMETER_NULL_ERROR(10006, "不能为空"),
    VOUCHERID_ALREADY_EXISTS_ERROR(10007, "凭证号已存在"),
    QRCODE_FAIL(10008, "二维码扫描失败"),
    QRCODE_NOT_CA(10009, "不是CA授权登录二维码"),
    CERT_NOT_EXIST(10010, "证书不存在，请先下载证书"),
    CERT_LOST_ERROT(10011, "本机证书已丢失，请重新下载证书"),
    PIN_EDIT_ERROR(10012, "免密模式下不能修改PIN码"),
    PIN_RESET_ERROR(10013, "免密模式下不能重置PIN码"),
    PIN_MATCH_ERROR(10014, "PIN码错误次数过多"),
    PIN_LOST_ERROR(10015, "本机密钥不存在"),
    AUTH_ERROR(10016, "用户未通过实名认证"),
    DECRYPT_FAIL(10017, "解密失败"),
    JSON_ERROR(10018, "数据解析错误"),
    /**
     * OTHER_ERROR uses 10099, apart from the 10001–10018 run of the other codes.
     */
    OTHER_ERROR(10099, "未知错误");

    private final int errorCode;
    private final String msg;

    ErrorCode(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
