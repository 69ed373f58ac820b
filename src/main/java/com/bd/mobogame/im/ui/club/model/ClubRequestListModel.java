/*
 * Parses a page of club messages: a direction value and the entries of "list", each built by
 * ClubRequestModel.parseClubRequestModel. The entries keep their raw content; formatting it is the
 * separate convertModel step.
 */
package com.bd.mobogame.im.ui.club.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubRequestListModel {
    public int direction;
    public List<ClubRequestModel> historyList;

    public static ClubRequestListModel parseClubRequestList(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubRequestListModel requestList = new ClubRequestListModel();
        requestList.direction = jsonObject.optInt("direction");
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // historyList remains null for a missing or empty list.
        if (jsonArray == null || jsonArray.length() == 0) {
            return requestList;
        }
        try {
            requestList.historyList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                ClubRequestModel requestModel = ClubRequestModel.parseClubRequestModel(jsonArray.getJSONObject(i));
                requestList.historyList.add(requestModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestList;
    }
}
