/*
 * Holds the group and club type codes and a club string prefix.
 */
package com.bd.mobogame.im.ui.contacts.helper;

public class GroupValue {
    public static final int GROUP_TYPE = 0;
    public static final int CLUB_TYPE = 1;
    public static final String CLUB_PREFIX = "club_";
}
