/*
 * A Serializable record of a tribe group's id, name, showId and type. The constructor sets all
 * four, and no setters exist, so the values stay fixed, and the object can go into an Intent or
 * Bundle as a Serializable.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

/**
 * 俱乐部所在的部落；type 1 表示本俱乐部是酋长
 */
public class ClubTribeGroupBean implements Serializable {
    private int id;
    private String name;
    private int showId;
    private int type;

    public ClubTribeGroupBean(int id, String name, int showId, int type) {
        this.id = id;
        this.name = name;
        this.showId = showId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getShowId() {
        return showId;
    }

    public int getType() {
        return type;
    }
}
