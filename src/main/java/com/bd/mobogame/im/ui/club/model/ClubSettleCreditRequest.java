/*
 * Holds one credit-settlement request read from JSON; parseFromJson overwrites the fields in place
 * and does nothing for null.
 */
package com.bd.mobogame.im.ui.club.model;

import org.json.JSONObject;

public class ClubSettleCreditRequest {
    public int userId;
    public int msgId;
    public int clubId;
    public int operatorId;
    public String headName;
    public String nickName;
    public int status;
    public int initCredit;
    public int curCredit;

    public void parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The explicit 0 defaults match optInt's own default, so operatorId, read without one,
        // behaves the same. The avatar comes from "header" and the nickname from "name".
        userId = jsonObject.optInt("userId", 0);
        msgId = jsonObject.optInt("msgId", 0);
        clubId = jsonObject.optInt("clubId", 0);
        operatorId = jsonObject.optInt("operatorId");
        headName = jsonObject.optString("header");
        nickName = jsonObject.optString("name");
        status = jsonObject.optInt("status", 0);
        initCredit = jsonObject.optInt("initCredit", 0);
        curCredit = jsonObject.optInt("curCredit", 0);
    }
}
