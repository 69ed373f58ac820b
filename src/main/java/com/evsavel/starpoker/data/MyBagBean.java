/*
 * Describes one bag entry as a serializable value: name, description, icon, id, type, game id and
 * game type, a virtual flag, a value and a status. It can be built in one step through the
 * ten-argument constructor, or built empty and then filled by the setters; no accessor checks or
 * converts anything.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

/**
 * 背包数据对象
 */
public class MyBagBean implements Serializable {

    private String propDesc;
    private int id;
    private int propType;
    private String propIcon;
    private String propName;
    private int gameId;
    private int gameType;
    /**
     * Stored as an int rather than a boolean; the code here gives no meaning to particular values.
     */
    private int isVirtual;
    private int propValue;
    private int propStatus;

    public String getPropDesc() {
        return propDesc;
    }

    public void setPropDesc(String propDesc) {
        this.propDesc = propDesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPropType() {
        return propType;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }

    public String getPropIcon() {
        return propIcon;
    }

    public void setPropIcon(String propIcon) {
        this.propIcon = propIcon;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    /**
     * Parameters follow the field declaration order, so swapping two adjacent int arguments such
     * as gameId and gameType still compiles.
     */
    public MyBagBean(String propDesc, int id, int propType, String propIcon, String propName, int gameId, int gameType, int isVirtual, int propValue, int propStatus) {
        this.propDesc = propDesc;
        this.id = id;
        this.propType = propType;
        this.propIcon = propIcon;
        this.propName = propName;
        this.gameId = gameId;
        this.gameType = gameType;
        this.isVirtual = isVirtual;
        this.propValue = propValue;
        this.propStatus = propStatus;
    }

    public int getPropStatus() {
        return propStatus;
    }

    public void setPropStatus(int propStatus) {
        this.propStatus = propStatus;
    }

    /**
     * Leaves all ints at 0 and all Strings null.
     */
    public MyBagBean() {
    }

    /**
     * Prints only the first five fields, leaving out game id, game type, virtual flag, value and
     * status; propIcon is printed without the quotes the other strings get.
     */
    @Override
	public String toString() {
		return "MyBagBean{" +
				"propDesc='" + propDesc + '\'' +
				", id=" + id +
				", propType=" + propType +
				", propIcon=" + propIcon +
				", propName='" + propName + '\'' +
				'}';
	}

	public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public int getPropValue() {
        return propValue;
    }

    public void setPropValue(int propValue) {
        this.propValue = propValue;
    }
}
