/*
 * Holds one room listing as a serializable value with no logic: names and icons in two language
 * variants, fee, voucher and limit figures, participant count, status and start time. No
 * constructor is declared, so only the default one exists; every field starts at 0 or null and is
 * filled through the setters.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

public class MttRoomBean implements Serializable{
    private String mttName;
    private int upperLimit;
    private long startTime;
    private int gameId;
    private int registationFee;
    private String gameIcon;
    private int serviceFee;
    private int voucher;
    private int participants;
    private int status;
    /**
     * Kept beside mttName and gameIcon as separate fields; no getter falls back from one variant
     * to the other.
     */
    private String nameEn;
    private String gameIconEn;
    /**
     * lowerLimit and upperLimit are stored independently; nothing here checks that one is below
     * the other.
     */
    private int lowerLimit;

    public int getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getGameIconEn() {
        return gameIconEn;
    }

    public void setGameIconEn(String gameIconEn) {
        this.gameIconEn = gameIconEn;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getVoucher() {
        return voucher;
    }

    public void setVoucher(int voucher) {
        this.voucher = voucher;
    }

    public String getMttName() {
        return mttName;
    }

    public void setMttName(String mttName) {
        this.mttName = mttName;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Takes an int and widens it into the long field, so a start time set here always lies in int
     * range, at most 2,147,483,647, even though the getter returns long.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getRegistationFee() {
        return registationFee;
    }

    public void setRegistationFee(int registationFee) {
        this.registationFee = registationFee;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public int getParticipants() {
        return participants;
    }

    public void setParticipants(int participants) {
        this.participants = participants;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
