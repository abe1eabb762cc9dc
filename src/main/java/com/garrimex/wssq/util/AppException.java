package com.garrimex.wssq.util;

/**
 * 应用程序错误: a failure whose message is shown to the user as it stands.
 */
public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }
}
