package com.zennebex.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one member of a JSON object text, giving the default where the text or member is absent.
 */
public class JSONUtils {

    public static int getInt(String json, String key, int defaultValue) {
        try {
            return new JSONObject(json).optInt(key, defaultValue);
        } catch (JSONException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static String getString(String json, String key, String defaultValue) {
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) && !object.isNull(key) ? object.getString(key) : defaultValue;
        } catch (JSONException | NullPointerException e) {
            return defaultValue;
        }
    }
}
