/*
 * Holds two process-wide statics: a VIP flag string and a user id starting at -1.
 */
package com.bd.mobogame.im.api;

public class MainData {
	public static String isVip = "0";
	public static int mUserId = -1;// 用户id
}
