/*
 * Read-only real-name status held in two ints. Both default to 0, which for realAuth means not
 * verified.
 */
package com.branerio.sdk.facesign.model;

/**
 * 实名认证状态：realAuth 0 未认证，1 已认证；authLevel 认证级别。
 */
public class PersonAuthInfo {
    private int realAuth;
    private int authLevel;

    public int getRealAuth() {
        return realAuth;
    }

    public int getAuthLevel() {
        return authLevel;
    }
}
