/*
 * Describes a club member row and parses a JSON array of members. The member type codes (creator,
 * member, non-member, manager) are separate from the view-type codes. Value 1 exists in both sets
 * (TYPE_ADD_VIEW and TYPE_CLUB_CREATOR), so a code must be compared against the matching field,
 * viewType or type.
 */
package com.bd.mobogame.im.ui.club.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubMember implements Serializable {
    /**
     * 添加入口
     */
    public static final int TYPE_ADD_VIEW = 1;

    /**
     * 删除入口
     */
    public static final int TYPE_DELETE_VIEW = 2;

    /**
     * 普通入口
     */
    public static final int TYPE_MEMBER_VIEW = 0;

    /**
     * 俱乐部创建者
     */
    public static final int TYPE_CLUB_CREATOR = 1;
    /**
     * 俱乐部成员
     */
    public static final int TYPE_CLUB_MEMBER = 2;
    /**
     * 非俱乐部成员
     */
    public static final int TYPE_CLUB_NON_MEMBER = 3;

    /**
     * 管理员
     */
    public static final int TYPE_CLUB_MANAGER = 4;


    /**
     * Not read from JSON, so parsed members keep 0, which equals TYPE_MEMBER_VIEW.
     */
    public int viewType;
    public int id;
    public int coin;
    public int isTribe;
    public int type;//1-->拥有者，2-->成员，3-->非成员，4-->管理员
    public String avatar;
    public String userName;
    public int status;
    public int contribution;//贡献了多少彩豆
    public int creditType;
    public int initialCredit;
    public int currentCredit;
    /**
     * Derived from "clearStatus": any nonzero value gives true, and a zero or missing value gives
     * false.
     */
    public boolean hasPendingSettleCreditRequest;

    /**
     * Returns null for a null array and an empty list for an empty array. The list is created
     * before the loop, so a JSONException partway through still returns the members parsed up to
     * that point.
     */
    public static List<ClubMember> parseClubList(JSONArray memberArray) {
        if (memberArray == null) {
            return null;
        }
        List<ClubMember> memberList = null;
        try {
            memberList = new ArrayList<ClubMember>();
            int size = memberArray.length();
            for (int i = 0; i < size; i++) {
                // Every element must be a JSON object for this cast to succeed.
                JSONObject jsonObject = (JSONObject) memberArray.get(i);
                ClubMember model = new ClubMember();
                // The member id comes from "uid" and the display name from "nick".
                model.id = jsonObject.optInt("uid");
                model.coin = jsonObject.optInt("coin");
                model.isTribe = jsonObject.optInt("isTribe");
                model.type = jsonObject.optInt("type");
                model.avatar = jsonObject.optString("avatar");
                model.userName = jsonObject.optString("nick");
                model.status = jsonObject.optInt("status");
                model.initialCredit = jsonObject.optInt("initialCredit");
                model.currentCredit = jsonObject.optInt("currentCredit");
                model.creditType = jsonObject.optInt("creditType");
                model.contribution = jsonObject.optInt("contribution");
                model.hasPendingSettleCreditRequest = jsonObject.optInt("clearStatus", 0) != 0;
                memberList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memberList;
    }


}
