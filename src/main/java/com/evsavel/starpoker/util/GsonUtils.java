/*
 * Wraps one shared Gson instance for converting objects to JSON and JSON to objects or lists.
 */
package com.evsavel.starpoker.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson 转换工具
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T toObj(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> toList(String json, Class<T[]> cls) {
        // Takes an array class because generic element types are erased; the array is copied into
        // a resizable ArrayList, and null JSON gives null.
        T[] array = gson.fromJson(json, cls);
        return array == null ? null : new ArrayList<T>(Arrays.asList(array));
    }
}
