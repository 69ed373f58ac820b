package com.bd.mobogame.im.utils;

/**
 * Mutable global holding the current user's club role, using the codes in the comment below.
 */
public class ClubData {
    // 0 非俱乐部用户(非 会长 管理员 成员) 1 会长 2 管理员 3 成员
    public  static  int CLUB_MEMBER_TYPE = 0;
}
