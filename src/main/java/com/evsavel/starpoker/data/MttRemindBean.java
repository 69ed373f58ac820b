/*
 * Holds an MTT reminder. Id, name, type, ip and status are set through setters, but only id and
 * name can be read back through getters here.
 */
package com.evsavel.starpoker.data;

/**
 * MTT 开赛提醒
 */
public class MttRemindBean {
    /**
     * Stays 0 until setMttId is called.
     */
    private int mttId;
    private String mttName;
    private int mttType;
    private String ip;
    private int status;

    public int getMttId() {
        return mttId;
    }

    public String getMttName() {
        return mttName;
    }

    public void setMttId(int mttId) {
        this.mttId = mttId;
    }

    public void setMttName(String mttName) {
        this.mttName = mttName;
    }

    public void setMttType(int mttType) {
        this.mttType = mttType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
