/*
 * Carries one club or tribe entry as a serializable value: a display id and an internal id, the
 * name, creator name and header strings, a total count, a type, a member count and four credit
 * figures. Every accessor reads or writes one field, and nothing checks or derives values, so
 * callers fill the object either through the eight-argument constructor or field by field through
 * the setters.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

public class ClubTribeDetailBean implements Serializable
{

    private int showId;       //供显示用的id
    private String name;
    private String creatorName;
    private String header;
    private int id;
    private int totalCount;
    private int type;
    private int clubMembers;  //俱乐部中有几个团

    /**
     * Unlike the fields above, the four credit fields have package access, so other classes in
     * this package can reach them directly as well as through the accessors.
     */
    int initial_credit; //信用额，实际值
    int credit_status;
    int current_credit; //已用的信用额
    /**
     * Nothing here computes this from initial_credit and current_credit; each of the three credit
     * figures holds only what was last set.
     */
    int available_credit; //可用的信用额

    public int getCurrent_credit() {
        return current_credit;
    }

    public void setCurrent_credit(int current_credit) {
        this.current_credit = current_credit;
    }

    public int getInitial_credit() {
        return initial_credit;
    }

    public void setInitial_credit(int initial_credit) {
        this.initial_credit = initial_credit;
    }

    public int getCredit_status() {
        return credit_status;
    }

    public void setCredit_status(int credit_status) {
        this.credit_status = credit_status;
    }

    public int getAvailable_credit() {
        return available_credit;
    }

    public void setAvailable_credit(int available_credit) {
        this.available_credit = available_credit;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClubMembers() {
        return clubMembers;
    }

    public void setClubMembers(int clubMembers) {
        this.clubMembers = clubMembers;
    }

    /**
     * Leaves every int at 0 and every String at null until the setters run.
     */
    public ClubTribeDetailBean() {
    }

    /**
     * Takes none of the credit fields, so after this constructor they stay 0 until their setters
     * are called.
     */
    public ClubTribeDetailBean(int showId, String name, String creatorName, String header, int id, int totalCount, int type, int clubMembers) {
        this.showId = showId;
        this.name = name;
        this.creatorName = creatorName;
        this.header = header;
        this.id = id;
        this.totalCount = totalCount;
        this.type = type;
        this.clubMembers = clubMembers;
    }

    /**
     * Prints only the eight constructor fields; the credit fields never appear in the output.
     */
    @Override
    public String toString() {
        return "ClubTribeDetailBean{" +
                "showId=" + showId +
                ", name='" + name + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", header='" + header + '\'' +
                ", id=" + id +
                ", totalCount=" + totalCount +
                ", type=" + type +
                ", clubMembers=" + clubMembers +
                '}';
    }
}
