/*
 * Reads one fund history entry from JSON: time, user name, operator, amount and type code. Null
 * input gives null.
 */
package com.bd.mobogame.im.ui.club.model;

import android.content.Context;

import org.json.JSONObject;

public class ClubFundHistoryModel {
    public String name;
    public String operator;
    public int type;
    public int amount;
    public String time;

    /**
     * Missing numbers become 0 and missing strings become empty strings, because those are the
     * defaults of optInt and optString.
     */
    public static ClubFundHistoryModel parseClubFundModel(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubFundHistoryModel clubModel = new ClubFundHistoryModel();
        clubModel.time = jsonObject.optString("time");
        clubModel.name = jsonObject.optString("userName");
        clubModel.operator = jsonObject.optString("operator");
        clubModel.amount = jsonObject.optInt("amount");
        clubModel.type = jsonObject.optInt("type");
        return clubModel;
    }
}
