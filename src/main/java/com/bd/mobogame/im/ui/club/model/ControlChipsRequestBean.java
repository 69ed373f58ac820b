/*
 * Models one buy-in request: who asks, from which club and room, with a permit flag and an expire
 * flag. init builds a bean from JSON text through Gson and turns every failure into null, so
 * callers test for null instead of catching. expire is the only field that can change afterwards.
 */
package com.bd.mobogame.im.ui.club.model;

import com.google.gson.Gson;

/**
 * One buy-in request of a controlled room, kept by ControlChipsMsgManager as JSON.
 */
public class ControlChipsRequestBean {

    private String msgId;
    private long time;
    private boolean expire;
    private boolean permit;
    private int userId;
    private String name;
    private String icon;
    private int chips;
    private int sumBringin;
    private String clubName;
    private int clubType;
    private int roomId;
    private String roomName;
    private int roomPath;
    private int roomType;

    /** Reads a request from its JSON text; null when the text is not a request. */
    public static ControlChipsRequestBean init(String msg) {
        try {
            ControlChipsRequestBean bean = new Gson().fromJson(msg, ControlChipsRequestBean.class);
            // Text without a msgId counts as not a request. Gson returns null for null or empty
            // text, and that also becomes null here.
            return bean == null || bean.msgId == null ? null : bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public long getTime() {
        return time;
    }

    public boolean isExpire() {
        return expire;
    }

    /**
     * The only setter, so a request can be marked expired locally after it is read. Everything
     * else stays as parsed.
     */
    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public boolean isPermit() {
        return permit;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getChips() {
        return chips;
    }

    public int getSumBringin() {
        return sumBringin;
    }

    public String getClubName() {
        return clubName;
    }

    public int getClubType() {
        return clubType;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomPath() {
        return roomPath;
    }

    public int getRoomType() {
        return roomType;
    }
}
