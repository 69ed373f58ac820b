/*
 * Parses a page of credit history: a direction value plus each element of "list", turned into an
 * entry by ClubCreditHistoryModel.parseClubCreditModel with the same Context.
 */
package com.bd.mobogame.im.ui.club.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubCreditModel {
    public int direction;
    public List<ClubCreditHistoryModel> operatorList;

    public static ClubCreditModel parseClubCreditModel(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubCreditModel creditModel = new ClubCreditModel();
        creditModel.direction = jsonObject.optInt("direction");
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // operatorList stays null, not empty, when "list" is missing or has no entries, so callers
        // must check for null.
        if (jsonArray == null || jsonArray.length() == 0) {
            return creditModel;
        }
        try {
            creditModel.operatorList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                ClubCreditHistoryModel fundHistoryModel = ClubCreditHistoryModel.parseClubCreditModel(context, jsonArray.getJSONObject(i));
                creditModel.operatorList.add(fundHistoryModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return creditModel;
    }
}
