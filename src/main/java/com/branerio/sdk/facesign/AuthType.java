/*
 * Defines a single category, PIN, with no fields or behaviour.
 */
package com.branerio.sdk.facesign;

/**
 * 错误上报的类别
 */
public enum AuthType {
    PIN
}
