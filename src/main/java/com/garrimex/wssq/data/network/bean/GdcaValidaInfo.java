/*
 * Carries an app id and app secret pair as plain strings, read and written through getters and
 * setters with no checks.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 广电证书安全控件授权信息: the appId/appSecret pair that SdkManager.init takes.
 */
public class GdcaValidaInfo {
    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
