/*
 * Stand-in for WeBank's reply envelope (closed vendor SDK, not served): a status code, its message and
 * the result of the call, as WeReq parses them with Gson.
 */
package com.webank.normal.net;

public class BaseResponse<T> {
    public String code;
    public String msg;
    public T result;
}
