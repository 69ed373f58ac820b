/*
 * Describes one tournament ticket prop by id, name, description, icon string and integer value.
 * There are no setters or constructor arguments, so the fields keep Java defaults unless filled
 * from outside.
 */
package com.evsavel.starpoker.data;

/**
 * MTT 门票（api/mtt/menpiao）
 */
public class TicketBean {
    private int id;
    private String propName;
    private String propDesc;
    private String propIcon;
    private int propValue;

    public int getId() {
        return id;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropDesc() {
        return propDesc;
    }

    public String getPropIcon() {
        return propIcon;
    }

    public int getPropValue() {
        return propValue;
    }
}
