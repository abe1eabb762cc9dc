/*
 * Wraps the message array under dataResult; the getter returns that array itself.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 站内消息列表
 */
public class InnerMessageList {
    private InnerMessage[] dataResult;

    public InnerMessage[] getDataResult() {
        return dataResult;
    }
}
