/*
 * Parses a fund page: the idou and fund balances, a direction value, and the history entries from
 * "list". ClubFundHistoryModel.parseClubFundModel builds each entry.
 */
package com.bd.mobogame.im.ui.club.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubFundModel {
    public int idouRest;
    public int fundRest;
    public int direction;
    public List<ClubFundHistoryModel> operatorList;

    public static ClubFundModel parseClubFundModel(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubFundModel fundModel = new ClubFundModel();
        // The balances come from the keys "idou" and "fund"; both default to 0 when absent.
        fundModel.idouRest = jsonObject.optInt("idou");
        fundModel.fundRest = jsonObject.optInt("fund");
        fundModel.direction = jsonObject.optInt("direction");
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // operatorList is left null, not set to an empty list, when the array is missing or empty.
        if (jsonArray == null || jsonArray.length() == 0) {
            return fundModel;
        }
        try {
            fundModel.operatorList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                ClubFundHistoryModel fundHistoryModel = ClubFundHistoryModel.parseClubFundModel(context, jsonArray.getJSONObject(i));
                fundModel.operatorList.add(fundHistoryModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fundModel;
    }
}
