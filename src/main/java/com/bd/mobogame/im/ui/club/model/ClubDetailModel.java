/*
 * Combines one club and its member list from a single JSON object. ClubModel.parseClubModel reads
 * the club from the top-level object itself, and the members come from its "userList" array.
 */
package com.bd.mobogame.im.ui.club.model;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ClubDetailModel implements Serializable {
    public ClubModel clubModel;
    public List<ClubMember> clubMemberList;

    public static ClubDetailModel parseClubDetailModel(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubDetailModel detailModel = new ClubDetailModel();
        detailModel.clubModel = ClubModel.parseClubModel(jsonObject);
        // Null when "userList" is missing or is not an array.
        detailModel.clubMemberList = ClubMember.parseClubList(jsonObject.optJSONArray("userList"));
        return detailModel;
    }
}
