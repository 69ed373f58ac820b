/*
 * Parses hot-city entries from a JSON array into beans whose identity is the numeric id alone.
 * Lists and sets therefore treat two beans with the same id as one city, whatever their names.
 */
package com.bd.mobogame.im.ui.club;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A hot city of the club search, {id, name_zh, name_en}. Two beans are equal when their ids are.
 */
public class HotBean {

    public int cityId;
    private String cityName;
    private String cityNameEn;

    public HotBean(int cityId) {
        this.cityId = cityId;
    }

    public static List<HotBean> parseHotList(JSONArray array) {
        List<HotBean> list = new ArrayList<>();
        // A null array gives an empty list, never null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Missing fields take the opt* defaults: 0 for the id and an empty string for each
            // name.
            HotBean bean = new HotBean(json.optInt("id"));
            bean.cityName = json.optString("name_zh");
            bean.cityNameEn = json.optString("name_en");
            list.add(bean);
        }
        return list;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HotBean && ((HotBean) o).cityId == cityId;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, which matches equals.
        return cityId;
    }
}
