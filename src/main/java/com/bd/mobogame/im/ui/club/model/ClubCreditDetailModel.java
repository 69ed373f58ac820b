/*
 * Builds a credit detail from one JSON object: the credit value, a status code, and the members
 * from the "list" array, which ClubMember.parseClubList parses.
 */
package com.bd.mobogame.im.ui.club.model;

import java.util.List;

import org.json.JSONObject;

public class ClubCreditDetailModel {
    public int creditValue;
    public int status;
    public List<ClubMember> clubMemberList;

    public static ClubCreditDetailModel parseClubCreditDetailModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubCreditDetailModel detailModel = new ClubCreditDetailModel();
        detailModel.status = jsonObject.optInt("status");
        detailModel.creditValue = jsonObject.optInt("creditValue");
        // Stays null when "list" is absent or is not an array, because parseClubList returns null
        // for a null array.
        detailModel.clubMemberList = ClubMember.parseClubList(jsonObject.optJSONArray("list"));
        return detailModel;
    }
}
