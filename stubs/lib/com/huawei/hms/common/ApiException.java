/* Stand-in for HMS's ApiException (a vendor SDK no registry serves). */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
