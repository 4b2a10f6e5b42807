/*
 * Holds one pushed message with its id, title, body, creation time and read state, all as strings
 * set and returned unchanged.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 推送消息：readStatus "0" 表示未读
 */
public class MessageInfo implements Serializable {
    private String msgId;
    private String title;
    private String msgContent;
    private String crtTime;
    /**
     * Only the exact text "0" is the unread case; null or any other text is not.
     */
    private String readStatus;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
