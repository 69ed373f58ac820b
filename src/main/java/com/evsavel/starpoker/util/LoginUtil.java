/*
 * Starts a server login: it stores the token as the current OpenID, remembers the login type
 * unless it is the quick-token type, logs the device details, then gathers the same details again
 * and passes them to PokerReq.login.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.base.Data;

public class LoginUtil {
    private static final String Tag = "LoginUtil";
    /**
     * Logins of this type are not saved as the last login type.
     */
    public static final int LOGIN_TYPE_QUICK_TOKEN = 10;

    public static String getLocalMacAddress(Context myContext) {
        WifiManager wifi = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        String macAddress = info.getMacAddress();
        // A null MAC address is reported as an empty string so the request never gets null.
        if (macAddress == null) {
            return "";
        }
        return macAddress;
    }

    public static void login(Context context, int loginType, String token, String userName) {
        // Set before the request is sent, so code that reacts to the login can read it.
        Data.OpenID = token;
        if (loginType != LOGIN_TYPE_QUICK_TOKEN) {
            MySharedPreferences.setLastLoginType(context,loginType);
        }

        Log.d(Tag, "type=" + loginType);
        // The token itself is masked in the log; only whether it is present shows.
        Log.d(Tag, "loginToken=" + (token != null ? "***" : null));
        Log.d(Tag, "mac=" + getLocalMacAddress(context));
        Log.d(Tag, "imsi=" + Function.getImsi(context));
        Log.d(Tag, "dip=" + Data.getHeight() + "*"
                + Data.getWith());
        Log.d(Tag, "model=" + Build.BRAND + "_" + Build.MODEL);
        Log.d(Tag, "system_version=" + Build.VERSION.RELEASE);
        Log.d(Tag, "preferNick=" + userName);
        // The screen size is sent as "height*width", the device as "brand_model", and Data.token
        // travels separately from the token parameter.
        PokerReq.login(loginType, token, getLocalMacAddress(context), Function.getImsi(context), Data.getHeight() + "*"
                + Data.getWith(), Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE, Data.token, userName);
    }
}
