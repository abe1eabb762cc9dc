package com.garrimex.wssq.data.network.response;

/**
 * Json/Execute 服务的返回包装: ResCode 0 is success, Message tells why not, Result is the payload.
 */
public class HttpResponse<T> {
    private int ResCode;
    private String Message;
    private T Result;

    public int getResCode() {
        return ResCode;
    }

    public String getMessage() {
        return Message;
    }

    public T getResult() {
        return Result;
    }
}
