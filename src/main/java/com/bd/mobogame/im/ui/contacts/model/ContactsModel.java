/*
 * Holds one person shown in contact lists and builds it either from server JSON or from a
 * ClubMember. The three static parse overloads fill different subsets of fields, so any field a
 * source lacks keeps its declared default. When a nick is present, the array and club-member
 * parsers also derive name, letters and shortName from it using CharacterParser. getDisplayName
 * returns the first non-empty value among nick, name, phone and fuid.
 */
package com.bd.mobogame.im.ui.contacts.model;

import android.text.TextUtils;

import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.widget.sortlist.CharacterParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**  可以加入好友、好友或群组成员数据 */
public class ContactsModel implements Serializable {

    /**
     * User id kept as a string; parse(ClubMember) converts the numeric member id by string
     * concatenation.
     */
    public String fuid = "";
    public int status;

    public String nick = "";
    public String avatar = "";
    public String phone = "";
    public String name = "";
    public String shortName = "";
    public String letters = "#";
    public boolean notifyEnable = true;
    public int sex = 0;
    public String signature = "";
    public String remark = "";

    public int type = 0;
    public int coin;
    public int gameCount;
    public int handCount;
    public int poolRate;
    public int winRate;
    public String orgNick;

    public boolean isSelected = false;

    public boolean isGroupMember = false;

    /**
     * Tries nick, then name, then phone, then fuid, and returns the first one that
     * TextUtils.isEmpty does not reject; with nick "" and name "Li" it returns "Li", and if all
     * four are empty it returns fuid even though that is empty too.
     */
    public String getDisplayName() {
        String result = nick;
        if (TextUtils.isEmpty(result)) {
            result = name;
        }
        if (TextUtils.isEmpty(result)) {
            result = phone;
        }
        if (TextUtils.isEmpty(result)) {
            result = String.valueOf(fuid);
        }

        return result;
    }

    /**
     * Reads a single profile object: optString turns missing string keys into "" and optInt turns
     * missing int keys into 0. Status, phone, remark, type, name, letters and shortName keep their
     * defaults, and orgNick is always set here for non-null input.
     */
    public static ContactsModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        ContactsModel contactsModel = new ContactsModel();
        String uid = json.optString("uid");
        contactsModel.fuid = uid;

        int sex = json.optInt("sex");
        contactsModel.sex = sex;

        int coin = json.optInt("coin");
        contactsModel.coin = coin;

        String nick = json.optString("nick");
        contactsModel.nick = nick;

        String avatar = json.optString("avatar");
        contactsModel.avatar = avatar;

        String signature = json.optString("signature");
        contactsModel.signature = signature;

        int winRate = json.optInt("win_rate");
        contactsModel.winRate = winRate;

        int poolRate = json.optInt("pool_rate");
        contactsModel.poolRate = poolRate;

        int handCount = json.optInt("hand_cnt");
        contactsModel.handCount = handCount;

        int gameCount = json.optInt("series_cnt");
        contactsModel.gameCount = gameCount;

        String orgNick = json.optString("org_nick");
        contactsModel.orgNick = orgNick;

        return contactsModel;
    }

    /**
     * Parses a friend list: a null array gives null and an empty array gives an empty list. A
     * JSONException from get stops the loop and returns the entries parsed so far.
     */
    public static List<ContactsModel> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ContactsModel> list = null;
        try {
            list = new ArrayList<>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                ContactsModel contactsModel = new ContactsModel();
                String uid = object.optString("uid");
                contactsModel.fuid = uid;
                int status = object.optInt("status");
                contactsModel.status = status;
                String nick = object.optString("nick");
                contactsModel.nick = nick;
                String phone = object.optString("phone");
                contactsModel.phone = phone;
                String avatar = object.optString("avatar");
                contactsModel.avatar = avatar;
                int sex = object.optInt("sex");
                contactsModel.sex = sex;
                int coin = object.optInt("coin");
                contactsModel.coin = coin;
                String signature = object.optString("signature");
                contactsModel.signature = signature;
                String remark = object.optString("remark");
                contactsModel.remark = remark;

                int type = object.optInt("type");
                contactsModel.type = type;

                String orgNick = object.optString("org_nick");
                contactsModel.orgNick = orgNick;

                // Only a non-empty nick fills name, letters and shortName; otherwise name stays
                // "", letters "#" and shortName "", so getDisplayName falls back to phone.
                if (!TextUtils.isEmpty(nick)) {
                    String pinyin = CharacterParser.getInstance().getSelling(nick);
                    String shortPinyin = pinyin.substring(0, 1);
                    shortPinyin = shortPinyin.toUpperCase();
                    String letters = "#";
                    // The upper-cased first pinyin character becomes letters only if it is a
                    // single A-Z; a digit or symbol leaves "#".
                    if (shortPinyin.matches("[A-Z]")) {
                        letters = shortPinyin.toUpperCase();
                    }
                    // shortName is the nick's last character, so "Alice" gives "e".
                    String shortName = nick.substring(nick.length() - 1, nick.length());
                    contactsModel.name = nick;
                    contactsModel.letters = letters;
                    contactsModel.shortName = shortName;
                }

                list.add(contactsModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Adapts a club member by copying only id, userName, avatar and type, then fills the same
     * nick-derived fields as the array parser.
     */
    public static ContactsModel parse(ClubMember member) {
        if (member == null) {
            return null;
        }

        ContactsModel model = new ContactsModel();
        model.fuid = member.id + "";
        model.nick = member.userName;
        model.avatar = member.avatar;
        model.type = member.type;

        String nick = model.nick;
        if (!TextUtils.isEmpty(nick)) {
            String pinyin = CharacterParser.getInstance().getSelling(nick);
            String shortPinyin = pinyin.substring(0, 1);
            shortPinyin = shortPinyin.toUpperCase();
            String letters = "#";
            if (shortPinyin.matches("[A-Z]")) {
                letters = shortPinyin.toUpperCase();
            }
            String shortName = nick.substring(nick.length() - 1, nick.length());
            model.name = nick;
            model.letters = letters;
            model.shortName = shortName;
        }

        return model;
    }
}
