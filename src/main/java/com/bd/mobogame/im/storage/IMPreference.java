/*
 * Stores the IM module's small settings in one private SharedPreferences file: per-user login
 * tokens, the system message text, link and time, the current user id and name, and a notification
 * switch. Every setter goes through editor() and commit(), so the value is written to disk before
 * the call returns. The notification switch is also held in a static cache, so it must be changed
 * only through setNotificationEnable for later reads to stay in step with disk.
 */
package com.bd.mobogame.im.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.utils.LogUtil;

/**
 * 俱乐部sp汇总
 */
public class IMPreference {

    private static final String TAG = "IMPreference";

    /**
     * Token keys are this prefix joined directly to the user id, so user "42" is stored under
     * "token42" and each user keeps a separate token.
     */
    private static final String KEY_TOKEN_PREFIX = "token";

    private static final String SP_NAME = "game_im_sp";

    private static final String SYS_MESSAGE_INFO = "sys_info";

    private static final String SYS_MESSAGE_URL = "sys_url";

    private static final String SYS_MESSAGE_TIME = "sys_time";

    private static final String NOTIFICATION_ENABLE = "notification_enable";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";

    /**
     * Null means the value has not been read yet; once loaded or set, it is returned without
     * opening the preferences again.
     */
    private static Boolean sCachedNotificationEnable = null;

    public static SharedPreferences openSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor editor(Context context) {
        return openSp(context).edit();
    }

    public static void saveToken(Context context, String uId, String token) {
        LogUtil.d(TAG, "saveToken " + uId);
        // An empty user id or an empty token is ignored, so an empty string is never written as a
        // token.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(token)) {
            return;
        }
        editor(context).putString(KEY_TOKEN_PREFIX + uId, token).commit();
    }

    public static String getToken(Context context, String userId) {
        // Returns "" when no token has been saved for this user.
        String prefixToken = openSp(context).getString(KEY_TOKEN_PREFIX + userId, "");
        LogUtil.d(TAG, "getToken uid:" + userId);
        return prefixToken;
    }

    public static void removeToken(Context context, String userId) {
        LogUtil.d(TAG, "removeToken mUserId:" + userId);
        editor(context).remove(KEY_TOKEN_PREFIX + userId).commit();
    }

    public static String getSysMessageInfo(Context context) {
        // Falls back to the default_system_info string resource when nothing has been stored.
        return openSp(context).getString(SYS_MESSAGE_INFO,
                context.getString(R.string.default_system_info));
    }

    public static void setSysMessageInfo(Context context, String info) {
        editor(context).putString(SYS_MESSAGE_INFO, info).commit();
    }

    public static String getSysMessageUrl(Context context) {
        return openSp(context).getString(SYS_MESSAGE_URL, "http://games.example/");
    }

    public static void setSysMessageUrl(Context context, String url) {
        editor(context).putString(SYS_MESSAGE_URL, url).commit();
    }

    public static String getSysMessageTime(Context context) {
        return openSp(context).getString(SYS_MESSAGE_TIME, "");
    }

    public static void setSysMessageTime(Context context, String time) {
        editor(context).putString(SYS_MESSAGE_TIME, time).commit();
    }

    public static String getUserId(Context context) {
        // A null context yields "" instead of opening the preferences.
        if (context != null) {
            return openSp(context).getString(USER_ID, "");
        }
        return "";
    }

    public static void setUserId(Context context, String userId) {
        editor(context).putString(USER_ID, userId).commit();
    }

    public static String getUserName(Context context) {
        return openSp(context).getString(USER_NAME, "");
    }

    public static void setUserName(Context context, String nickName) {
        editor(context).putString(USER_NAME, nickName).commit();
    }

    public static boolean isNotificationEnable(Context context) {
        if (sCachedNotificationEnable != null) return sCachedNotificationEnable;
        // Defaults to enabled when the key was never written.
        sCachedNotificationEnable = openSp(context).getBoolean(NOTIFICATION_ENABLE, true);
        return sCachedNotificationEnable;
    }

    public static void setNotificationEnable(Context context, boolean enable) {
        // The cache is updated before the disk write, so later reads see the new value at once.
        sCachedNotificationEnable = enable;
        editor(context).putBoolean(NOTIFICATION_ENABLE, enable).commit();
    }
}
