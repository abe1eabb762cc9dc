/*
 * Treats null and zero-length text alike as empty. Whitespace-only text counts as not empty.
 */
package com.branerio.sdk.facesign.crypto;

/**
 * 字符串工具
 */
public class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
