package com.garrimex.wssq.data.network.response;

/**
 * IBPS 与配置服务的返回包装: state 200 is success, message tells why not, data is the payload.
 */
public class IbpsResponse<T> {
    public static final int SUCCESS = 200;

    private int state;
    private String message;
    private T data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
