package com.bd.mobogame.im;

/**
 * Module-wide switches and the unread counters shown on the message tab.
 */
public class Constant {

    public static boolean DEBUG = false;

    public static int unReadMessageCount = 0;
    public static int unReadFirendRequestNum = 0;
    public static int unReadClubRequestCount = 0;
    public static int unReadTribeRequestCount = 0;
    public static int unReadCtrlChipsRequest = 0;
    public static int unReadCtrlIntoTotalMsgCount = 0;
    public static int unReadCtrlIntoUnReadMsgCount = 0;
}
