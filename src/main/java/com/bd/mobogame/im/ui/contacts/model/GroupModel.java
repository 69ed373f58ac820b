/*
 * Holds one group's owner, id, name, logo, topic and notice value, and turns a JSON array of group
 * objects into a list of them. String fields start as "" and notice as 0. Because parse overwrites
 * them with optString and optInt results, missing keys also give "" and 0.
 */
package com.bd.mobogame.im.ui.contacts.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupModel {
    public String owner = "";
    public String gid = "";
    public String name = "";
    public String logo = "";
    public String topic = "";
    public int notice;

    /**
     * Returns null for a null array; a JSONException stops the loop and returns the groups parsed
     * so far.
     */
    public static List<GroupModel> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<GroupModel> list = null;
        try {
            list = new ArrayList<>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                GroupModel groupModel = new GroupModel();
                String owner = object.optString("owner");
                groupModel.owner = owner;
                String gid = object.optString("gid");
                groupModel.gid = gid;
                String name = object.optString("name");
                groupModel.name = name;
                String logo = object.optString("logo");
                groupModel.logo = logo;
                String topic = object.optString("topic");
                groupModel.topic = topic;
                int notice = object.optInt("notice");
                groupModel.notice = notice;

                list.add(groupModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
