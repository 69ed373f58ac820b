/*
 * Converts an array of search results into ClubModel objects, each built by
 * ClubModel.parseClubModel.
 */
package com.bd.mobogame.im.ui.club.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ClubSearchModelList {
    public static List<ClubModel> parseSearchClubModelList(JSONArray jsonArray) {
        // Returns null for a missing or empty array. When an element is not an object, it returns
        // the clubs parsed before that element.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<ClubModel> modelList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                modelList.add(ClubModel.parseClubModel(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modelList;
    }
}
