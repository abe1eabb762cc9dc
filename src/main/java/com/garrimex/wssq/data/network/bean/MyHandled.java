package com.garrimex.wssq.data.network.bean;

/**
 * 已办任务; resultType tells an agreed task from an opposed one ("oppose").
 */
public class MyHandled {
    private String bizKey;
    private String subject;
    private String resultType;

    public String getBizKey() {
        return bizKey;
    }

    public String getSubject() {
        return subject;
    }

    public String getResultType() {
        return resultType;
    }
}
