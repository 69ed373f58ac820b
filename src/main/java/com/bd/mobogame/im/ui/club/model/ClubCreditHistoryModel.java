/*
 * Turns one credit-change record from JSON into display text. The type code decides what goes into
 * displayVal1 and displayVal2: currentCredit, historyCredit, or a localized unlimited label. It
 * also decides whether the change counts as a club operation. The Context is used only to read
 * string resources.
 */
package com.bd.mobogame.im.ui.club.model;

import android.content.Context;

import com.bd.mobogame.im.R;

import org.json.JSONObject;

public class ClubCreditHistoryModel {
    public static final int CREDIT_OPEN_2_CLOSE = 1;    //有信用---->无信用
    public static final int CREDIT_CLOSE_2_OPEN = 2;    //无信用---->有信用
    public static final int CREDIT_OPEN_2_OPEN = 3;     //有信用---->有信用
    public static final int USER_CREDIT_CLOSE_2_OPEN = 4;//无信用---->有信用  个人信用
    public static final int USER_CREDIT_OPEN_2_OPEN = 5;//有信用---->有信用  个人信用
    public static final int USER_CREDIT_UNSET = 6;       //无信用---->无信用  个人信用

    public String name;
    public String avatar;
    public String operator;
    public int type;
    public int currentCredit;
    public String time;
    /**
     * Set to true only for the club-wide types 1 to 3; the personal types 4 to 6 and any unknown
     * code leave it false.
     */
    public boolean isClubOpt = false;   //是否俱乐部的操作
    /**
     * Left null for any type outside 1 to 6, so views reading either display value must handle
     * null.
     */
    public String displayVal1;
    public String displayVal2;
    public int historyCredit;

    /**
     * Returns null for null input; missing numeric keys read as 0 and missing text keys as empty
     * strings, through optInt and optString.
     */
    public static ClubCreditHistoryModel parseClubCreditModel(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubCreditHistoryModel clubModel = new ClubCreditHistoryModel();
        clubModel.name = jsonObject.optString("userName");
        clubModel.avatar = jsonObject.optString("header");
        clubModel.time = jsonObject.optString("time");
        clubModel.operator = jsonObject.optString("operator");
        clubModel.type = jsonObject.optInt("type");
        clubModel.currentCredit = jsonObject.optInt("currentCredit");
        clubModel.historyCredit = jsonObject.optInt("historyCredit");
        // Example: type 1 with historyCredit 500 gives displayVal1 as the unlimited label and
        // displayVal2 as "500"; type 2 reverses the order, putting the current credit first and
        // the unlimited label second.
        if (clubModel.type == CREDIT_OPEN_2_CLOSE) {
            clubModel.displayVal1 = context.getString(R.string.txt_credit_unlimit);
            clubModel.displayVal2 = String.valueOf(clubModel.historyCredit);
            clubModel.isClubOpt = true;
        } else if (clubModel.type == CREDIT_CLOSE_2_OPEN) {
            clubModel.displayVal1 = String.valueOf(clubModel.currentCredit);
            clubModel.displayVal2 = context.getString(R.string.txt_credit_unlimit);
            clubModel.isClubOpt = true;
        } else if (clubModel.type == CREDIT_OPEN_2_OPEN) {
            clubModel.displayVal1 = String.valueOf(clubModel.currentCredit);
            clubModel.displayVal2 = String.valueOf(clubModel.historyCredit);
            clubModel.isClubOpt = true;
        } else if (clubModel.type == USER_CREDIT_CLOSE_2_OPEN) {
            clubModel.displayVal1 = String.valueOf(clubModel.currentCredit);
            clubModel.displayVal2 = context.getString(R.string.txt_credit_unlimit);
        } else if (clubModel.type == USER_CREDIT_OPEN_2_OPEN) {
            // For types 5 and 6, currentCredit is formatted into a resource string instead of
            // being shown as a bare number, unlike types 1 to 4.
            clubModel.displayVal1 = context.getString(R.string.label_credit_default_value, clubModel.currentCredit);
            clubModel.displayVal2 = String.valueOf(clubModel.historyCredit);
        } else if (clubModel.type == USER_CREDIT_UNSET) {
            clubModel.displayVal1 = context.getString(R.string.label_credit_cnrrent_value, clubModel.currentCredit);
            clubModel.displayVal2 = String.valueOf(clubModel.historyCredit);
        }
        return clubModel;
    }
}
