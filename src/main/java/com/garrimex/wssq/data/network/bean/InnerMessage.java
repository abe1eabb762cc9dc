/*
 * A message with an id, subject and content, exposed through getters only; nothing here sets the
 * fields.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 站内消息
 */
public class InnerMessage {
    private String id;
    private String subject;
    private String content;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }
}
