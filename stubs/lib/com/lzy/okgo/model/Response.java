/*
 * Stand-in for OkGo's Response (see com.lzy.okgo.OkGo).
 */
package com.lzy.okgo.model;

public class Response<T> {
    private int code = -1;
    private String message = "";
    private T body;
    private Throwable exception;

    public static <T> Response<T> of(int code, String message, T body) {
        Response<T> r = new Response<>();
        r.code = code;
        r.message = message;
        r.body = body;
        return r;
    }

    public static <T> Response<T> error(Throwable e) {
        Response<T> r = new Response<>();
        r.exception = e;
        r.message = String.valueOf(e.getMessage());
        return r;
    }

    /**
     * Also requires a 2xx code; OkGo's own Response checks only that no exception was set.
     */
    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }
}
