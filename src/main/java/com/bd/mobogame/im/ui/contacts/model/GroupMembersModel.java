/*
 * Plain holder pairing a group id, a user id and a notice value.
 */
package com.bd.mobogame.im.ui.contacts.model;

public class GroupMembersModel {
    public String gid;
    public String uid;
    public int notice;
}
