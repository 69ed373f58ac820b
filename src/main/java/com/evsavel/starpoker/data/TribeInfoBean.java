/*
 * Represents one tribe message: a numeric id and type, plus tribe id, sender, title, content and
 * time as strings. All seven fields are read-only here and stay 0 or null unless filled from
 * outside.
 */
package com.evsavel.starpoker.data;

/**
 * 部落消息（申请、同意、拒绝、退出等）
 */
public class TribeInfoBean {
    private int msgId;
    private String tribeId;
    private String sender;
    private int type;
    private String title;
    private String content;
    private String time;

    public int getMsgId() {
        return msgId;
    }

    public String getTribeId() {
        return tribeId;
    }

    public String getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
