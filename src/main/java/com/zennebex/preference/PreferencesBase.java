/*
 * Wraps one SharedPreferences file opened in the constructor and pairs a getter and a setter for
 * each of four value types; the one-argument getters pass the fixed defaults to the two-argument
 * ones.
 */
package com.zennebex.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file. Unset values read as false, 0, 0L or null unless a
 * default is given.
 */
public class PreferencesBase {

    private final SharedPreferences mPreferences;

    public PreferencesBase(Context context, String fileName, int mode) {
        // mode is handed to getSharedPreferences as is; instances built with the same file name
        // share the stored values.
        mPreferences = context.getSharedPreferences(fileName, mode);
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        // A key stored under another type makes getInt throw ClassCastException rather than return
        // the default.
        return mPreferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return getLongValue(key, 0L);
    }

    public long getLongValue(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public String getStringValue(String key) {
        return getStringValue(key, null);
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
