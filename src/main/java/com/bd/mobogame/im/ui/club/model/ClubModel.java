/*
 * Parses one club from JSON and resolves its location name. After the plain fields are copied, the
 * length of the area ID chooses a country, province or city lookup in ClubAreaDBHelper, and the
 * name found becomes location. An empty or "0" area ID, an ID of any other length, or a null
 * lookup result falls back to a fixed Beijing name chosen by the device language. getDispayId
 * strips a prefix from an id string for display.
 */
package com.bd.mobogame.im.ui.club.model;

import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.ui.club.helper.ClubAreaDBHelper;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONObject;

public class ClubModel implements Serializable {

    private static final String TAG = "ClubModel";
    public String id;
    public String clubName;
    public String header;
    public int totalCount;
    public int onlineCount;
    public String creator;
    public String remark;
    public int type;
    public int createSwitch;
    public int fund;
    public int idou;

    public int creator_id;

    public int status;

    public int club_status;

    /**
     * True when the JSON "clearStatus" is nonzero; false when it is zero or missing.
     */
    public boolean hasPendingSettlingReq;
    public String areaId;

    public String showId;

    public String location;

    public int tribeCount;


    public String userName;

    // 0 是普通俱乐部  1 是官方俱乐部

    public int official_club = 0;
    /**
     * 新的部落奖池是否开启的字段
     */
    public int club_jackpot_status;

    public int tribe_jackpot_status;

    /**
     * 俱乐部奖池的设置状态
     */

    public int club_jackpot_setting_status;


    public int tribeId;

    public int tribeShowId;

    public static ClubModel parseClubModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubModel model = new ClubModel();
        model.id = jsonObject.optString("id");
        model.creator_id = jsonObject.optInt("creatorID");
        model.type = jsonObject.optInt("type");
        model.createSwitch = jsonObject.optInt("switch");
        model.status = jsonObject.optInt("status");
        model.clubName = jsonObject.optString("name");
        model.header = jsonObject.optString("header");
        model.totalCount = jsonObject.optInt("totalCount");
        model.onlineCount = jsonObject.optInt("onlineCount");
        model.creator = jsonObject.optString("creator");
        model.remark = jsonObject.optString("desc");
        model.fund = jsonObject.optInt("fund");
        model.idou = jsonObject.optInt("idou");
        // A missing "clearStatus" reads as 0, so the flag is false.
        model.hasPendingSettlingReq = jsonObject.optInt("clearStatus") != 0;
        model.areaId = jsonObject.optString("areaID");
        model.showId = jsonObject.optString("showId");
        model.tribeCount = jsonObject.optInt("tribeCount");

        model.club_jackpot_status = jsonObject.optInt("club_jackpot_status");
        model.tribe_jackpot_status = jsonObject.optInt("tribe_jackpot_status");
        model.club_jackpot_setting_status = jsonObject.optInt("club_jackpot_setting_status");

        model.tribeId = jsonObject.optInt("tribeId");
        model.tribeShowId = jsonObject.optInt("tribeShowId");
        // optInt returns 0 for a missing or non-numeric value instead of throwing, so
        // official_club ends up as 0 in those cases.
        try {
            model.official_club = jsonObject.optInt("official_club");
        } catch (Exception e) {
            Log.d(TAG, "parseClubModel: sever data error");
        }


        ClubAreaDBHelper.AreaModel areaModel = null;
        // An empty or "0" area ID means no area: the location falls back at once and no database
        // lookup runs.
        if (TextUtils.isEmpty(model.areaId) || model.areaId.equals("0")) {
            String lang = Locale.getDefault().getLanguage();
            // Only the language code "zh" selects the Chinese text; every other locale gets the
            // Latin spelling.
            if (!TextUtils.isEmpty(lang) && lang.equals("zh")) {
                model.location = "北京";
            } else {
                model.location = "BEIJING";
            }
            return model;
        }
        // The ID length chooses the lookup: 3 characters for a country, 5 for a province, 7 for a
        // city. For example, "12345" goes to queryProvinceByProvinceId, while a 4-character ID
        // matches none and leaves areaModel null.
        if (model.areaId.length() == 3) {
            //国家
            areaModel = ClubAreaDBHelper.getInstance().queryCountryByCountryId(model.areaId);
        } else if (model.areaId.length() == 5) {
            //省
            areaModel = ClubAreaDBHelper.getInstance().queryProvinceByProvinceId(model.areaId);
        } else if (model.areaId.length() == 7) {
            //市
            areaModel = ClubAreaDBHelper.getInstance().queryCityByCityId(model.areaId);
        }
        // A null areaModel, from an unmatched length or a null lookup result, gets the same
        // language-based Beijing fallback as a missing area ID.
        if (areaModel != null) {
            model.location = areaModel.name;
        } else {
            String lang = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(lang) && lang.equals("zh")) {
                model.location = "北京";
            } else {
                model.location = "BEIJING";
            }
        }
        return model;
    }

    /**
     * Works on its argument, not on the id field. It removes every "club_" occurrence, so
     * "club_1024" becomes "1024", and returns an empty string for null or empty input.
     */
    public String getDispayId(String id) {
        if (!TextUtils.isEmpty(id)) {
            return id.replace("club_", "");
        }
        return "";
    }
}
