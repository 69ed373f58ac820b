/*
 * Parses a club list response: an idou count plus the ClubModel entries from "list".
 * ClubModel.parseClubModel builds each entry and may run an area lookup for each club.
 */
package com.bd.mobogame.im.ui.club.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubListModel {
    public int idou;
    public List<ClubModel> modelList;

    public static ClubListModel parseClubListModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubListModel clubModel = new ClubListModel();
        clubModel.idou = jsonObject.optInt("idou");
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // modelList stays null for a missing or empty array, so callers must check for null.
        if (jsonArray == null || jsonArray.length() == 0) {
            return clubModel;
        }
        try {
            clubModel.modelList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                ClubModel model = ClubModel.parseClubModel(jsonArray.getJSONObject(i));
                clubModel.modelList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clubModel;
    }
}
