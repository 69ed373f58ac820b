/*
 * Stores and reads the app's persisted settings and login state through Android SharedPreferences,
 * with one static getter and setter pair per value. Most pairs share the private file named by
 * sharedName, but the three first-time flags each open their own file named after their key.
 * Setters write in the background with apply, except the SMS center number setter, which commits
 * synchronously. Getters return a fixed default when a key is absent. The pending user profile is
 * flattened into one delimited string by the nested class and parsed back on read.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * APP SharedPreferences 持久化数据设定,在其中对相应的要持久化的数据设定影射逻辑
 */
public class MySharedPreferences {
    /**
     * Name of the private preferences file that nearly every method here opens; changing it leaves
     * all previously stored values unreachable.
     */
    public static final String sharedName = "DZPK";
    public static final String VisitorKey = "visitorId";   //游客ID
    public static final String SoundSet = "soundSet";   //音乐设定
    public static final String SitDownSet = "sitdownSet"; //坐下规则设定
    public static final String VersionSet = "versionSet";//游戏版本设定
    public static final String SmsCenterNumber = "smsCenterNumber";//短信中心号码
    public static final String AppUUID = "AppUUID";//App UUID

    public static final String UserId = "userId";

    /**
     * These three keys also serve as the names of their own preference files in the first-time
     * flag methods below, so they are stored apart from sharedName.
     */
    public static final String FirstInTable = "firstInTable";
    public static final String FirstStartApp = "firstStartApp";
    public static final String FirstEnterMainApp="firstEnterMainApp";

    public static final String lastSendSMSTime = "lastSendSMSTime";
    public static final String lastLoginType = "lastLoginType";
    public static final String registerNick = "registerNick";

    public static final String SystemInfo = "SystemInfo";
    public static final String SystemInfoTime = "SystemInfoTime";
    public static final String QuickLoginToken = "QuickLoginToken";
    public static final String SystemInfoUrl = "SystemInfoUrl";


    public static final String LastPhoneNumberLoginSuccess = "LastPhoneNumberSuccessLogin";
    public static final String LastCountryCodeLoginSuccess = "LastCountryCodeSuccessLogin";
    public static final String PhoneNumber = "PhoneNumber";  // 存储用户的电话

    public static final String PendingSyncUserInfo = "PendingSyncUserInfo";

    public static final String TableSettingFourDeck = "tableSettingFourDeck";
    public static final String TableSettingBgColor = "tableSettingBgColor";

    //设置是否用四色牌
    public static void setTableSettingFourDeck(Context context, boolean isFourdeck) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Nothing is written to disk until apply finishes in the background, but reads in this
        // process see the new value at once.
        sharedPreferences.edit().putBoolean(TableSettingFourDeck, isFourdeck).apply();
    }
    //获取是否用四色牌,默认否
    public static boolean getTableSettingFourDeck(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Returns false when the player has never chosen a setting.
        return sharedPreferences.getBoolean(TableSettingFourDeck, false);
    }
    //设置牌桌背景样式
    public static void setTableSettingBgColor(Context context, DialogUtils.BG_STYLE bg_style) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Stores the enum constant's name, so renaming a BG_STYLE constant makes values saved
        // under the old name unreadable.
        sharedPreferences.edit().putString(TableSettingBgColor, bg_style.name()).apply();
    }
    //获取牌桌背景样式
    public static DialogUtils.BG_STYLE getTableSettingBgColor(Context context) {
        // Default style name used when the key is missing or reading the preferences throws.
        String strDefault = "blue";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);

            strDefault = sharedPreferences.getString(TableSettingBgColor, strDefault);
        } catch (Exception e) {
        }
        // valueOf sits outside the try, so a stored or default name matching no BG_STYLE constant
        // raises IllegalArgumentException to the caller; only exceptions from reading preferences
        // are swallowed, leaving the default in place.
        return DialogUtils.BG_STYLE.valueOf(strDefault);
    }

    //存储用户ID
    public static void setLoginUserId(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(UserId, userId);
        editor.apply();
    }

    //拿到用户ID
    public static int getLoginUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Returns 0 when no user id has been stored.
        return sp.getInt(UserId, 0);
    }

    public static void setFirstInTable(Context context) {
        // Opens a preferences file named after the key instead of sharedName, so this flag lives
        // apart from the other values.
        SharedPreferences sp = context.getSharedPreferences(FirstInTable, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The flag only moves from its default true to false; nothing in this class sets it back
        // to true.
        editor.putBoolean(FirstInTable, false);
        editor.apply();
    }

    public static boolean getFirstInTable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FirstInTable, Context.MODE_PRIVATE);
        // Defaults to true, so every call before setFirstInTable reports a first entry.
        return sp.getBoolean(FirstInTable, true);
    }

    public static void setFirstStartApp(Context context) {
        // Same separate-file pattern as setFirstInTable, keyed by FirstStartApp.
        SharedPreferences sp = context.getSharedPreferences(FirstStartApp, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(FirstStartApp, false);
        editor.apply();
    }

    public static boolean getFirstStartApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FirstStartApp, Context.MODE_PRIVATE);
        // True until setFirstStartApp has run once.
        return sp.getBoolean(FirstStartApp, true);
    }

    public static void setFirstEnterMainApp(Context context) {
        // Same separate-file pattern, keyed by FirstEnterMainApp.
        SharedPreferences sp = context.getSharedPreferences(FirstEnterMainApp, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(FirstEnterMainApp, false);
        editor.apply();
    }

    public static boolean getFirstEnterMainApp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FirstEnterMainApp, Context.MODE_PRIVATE);
        return sp.getBoolean(FirstEnterMainApp, true);
    }

    //拿到游客Id
    public static int getVisitorId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Returns 0 when no visitor id has been stored.
        return sp.getInt(VisitorKey, 0);
    }

    //存储游客Id
    public static void setVisitorId(Context context, int visitorId) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(VisitorKey, visitorId);
        editor.apply();
    }

    public static int[] getGameSet(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Packs three settings in a fixed order: index 0 sound (default 0), 1 sit-down rule
        // (default 1), 2 version (default 1); setGameSet uses the same positions.
        int[] res = new int[]{sp.getInt(SoundSet, 0), sp.getInt(SitDownSet, 1),sp.getInt(VersionSet, 1)};
        return res;
    }

    public static void setGameSet(Context context, int[] value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Expects at least three elements in getGameSet's order; a shorter array throws
        // ArrayIndexOutOfBoundsException before anything is saved.
        editor.putInt(SoundSet, value[0]);
        editor.putInt(SitDownSet, value[1]);
        editor.putInt(VersionSet, value[2]);
        editor.apply();
    }

    // 短信中心号码设置。
    public static String getPhoneCenterNumber(Context context, String smsCenterNumber) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // The key comes from the caller instead of the SmsCenterNumber constant, so reader and
        // writer must pass the same key; a missing value reads as an empty string.
        return sp.getString(smsCenterNumber, "");
    }

    public static void setPhoneCenterNumber(Context context, String value, String smsCenterNumber) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(smsCenterNumber, value);
        // commit writes synchronously on the calling thread, unlike the apply used elsewhere, and
        // its boolean success result is ignored.
        editor.commit();
    }

    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Returns an empty string until setUUID has stored a value, so callers must treat empty as
        // absent.
        return sp.getString(AppUUID, "");
    }

    public static void setUUID(Context context, String UUID) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(AppUUID, UUID);
        editor.apply();
    }

    public static void setLastSendSMSTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong(lastSendSMSTime, time).apply();
    }

    public static long getLastSendSMSTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Returns 0 when no send time has been recorded.
        return sp.getLong(lastSendSMSTime, 0);
    }

    public static void setLastLoginType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(lastLoginType, type).apply();
    }

    public static int getLastLoginType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Returns -1 when no login type has been stored.
        return sp.getInt(lastLoginType, -1);
    }

    public static void setRegisteredNickName(Context context, String nick) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        sp.edit().putString(registerNick, nick).apply();
    }

    public static String getRegisteredNickName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Empty string when no nickname has been saved; the same empty default applies to every
        // string getter below.
        return sp.getString(registerNick, "");
    }

    public static String getSystemInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return sp.getString(SystemInfo, "");
    }

    public static void setSystemInfo(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(SystemInfo, value);
        editor.apply();
    }

    public static String getSystemInfoUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return sp.getString(SystemInfoUrl, "");
    }

    public static void setSystemInfoUrl(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(SystemInfoUrl, value);
        editor.apply();
    }


    public static String getSystemInfoTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return sp.getString(SystemInfoTime, "");
    }

    public static void setSystemInfoTime(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(SystemInfoTime, value);
        editor.apply();
    }

    public static void setQuickLoginToken(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        sp.edit().putString(QuickLoginToken, value).apply();
    }

    public static String getQuickLoginToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return sp.getString(QuickLoginToken, "");
    }

    public static void setLastPhoneNumberLoginSuccess(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        sp.edit().putString(LastPhoneNumberLoginSuccess, value).apply();
    }

    public static String getLastPhoneNumberLoginSuccess(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return sp.getString(LastPhoneNumberLoginSuccess, "");
    }

    public static void setLastPhoneCountryLoginSuccess(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        sp.edit().putString(LastCountryCodeLoginSuccess, value).apply();
    }

    public static String getLastPhoneCountryLoginSuccess(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return sp.getString(LastCountryCodeLoginSuccess, "");
    }

    public static void setPhoneNumber(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        sp.edit().putString(PhoneNumber, value).apply();
    }

    public static String getPhoneNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return sp.getString(PhoneNumber, "");
    }

    public static void setPendingSyncUserInfo(Context context, PendingUserInfo userInfo) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // A null profile is written as null, which SharedPreferences treats as removing the key,
        // so the getter then yields null.
        sp.edit().putString(PendingSyncUserInfo, userInfo == null ? null : userInfo.toString()).apply();
    }

    public static PendingUserInfo getPendingSyncUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // The null default is passed to fromString, which turns it into a null result.
        String str = sp.getString(PendingSyncUserInfo, null);
        return PendingUserInfo.fromString(str);
    }


    /**
     * Profile fields held until they are synced, serialized in the fixed order headPicPath, nick,
     * sex, birthday, signature.
     */
    public static class PendingUserInfo {
        public String headPicPath;
        public String nick;
        public String sex;
        public String birthday;
        public String signature;

        /**
         * Used both to join fields in toString and as the regex for split; it holds no regex
         * metacharacters, so it matches literally. A field that itself contains this sequence
         * shifts every later field when parsed.
         */
        public static String SPLIT_STRING = ";;@;;";

        public static PendingUserInfo fromString(String str) {
            if (str == null || str.isEmpty()) {
                return null;
            }
            // Limit -1 keeps trailing empty strings; because toString ends with a separator, a
            // well-formed value yields six pieces, the last empty.
            String[] strs = str.split(SPLIT_STRING, -1);
            // Fewer than five pieces marks a malformed value, and null is returned instead of a
            // partial object.
            if (strs.length < 5) {
                return null;
            }
            PendingUserInfo userInfo = new PendingUserInfo();
            userInfo.headPicPath = strs[0];
            userInfo.nick = strs[1];
            userInfo.sex = strs[2];
            userInfo.birthday = strs[3];
            userInfo.signature = strs[4];
            return userInfo;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // This order must match the indexes read in fromString.
            String[] strs = {headPicPath, nick, sex, birthday, signature};
            for (String str : strs) {
                // Null fields add nothing but still get their separator, so nick "a" with the rest
                // null gives ";;@;;a;;@;;;;@;;;;@;;;;@;;", which parses back with nick "a" and
                // every other field as an empty string, not null.
                if (str != null) {
                    sb.append(str);
                }
                sb.append(SPLIT_STRING);
            }
            return sb.toString();
        }
    }
}
