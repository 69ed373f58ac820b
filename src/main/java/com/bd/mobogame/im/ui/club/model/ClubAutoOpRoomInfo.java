/*
 * Holds one room entry read from JSON; parseFromJson fills the three public fields in place and
 * does nothing when given null.
 */
package com.bd.mobogame.im.ui.club.model;

import org.json.JSONObject;

public class ClubAutoOpRoomInfo {
    public int roomPath;
    public int roomId;
    public String roomName;

    public void parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        roomPath = jsonObject.optInt("roomPath");
        roomId = jsonObject.optInt("roomId");
        roomName = jsonObject.optString("roomName");
    }
}
