/*
 * Holds process-wide settings for the account client: the context for resources, a default server
 * address with per-country overrides, and group and business-line values. sdkInitialize must run
 * before calls that need the context.
 */
package com.velvolio.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WapPassSdk {

    // 上下文，必须先初始化
    private static Context appContext;
    // 默认服务器地址
    private static String serverAddr = "http://id.account.example/";
    // 不同国家地址
    private static Map<String, String> serverAddrMap = new HashMap<String, String>();
    // 组ID
    private static String group;
    // 业务线ID
    private static String businessLine;

    public static Context getAppContext() {
        return appContext;
    }

    public static String getGroup() { return group; }

    public static String getBusinessLine() {
        return businessLine;
    }

    /**
     * Lookup ignores case; a code without an override gets the default address.
     */
    public static String getServerAddr(String countryCode) {
        String sa = serverAddrMap.get(countryCode.toLowerCase(Locale.US));
        return sa==null?serverAddr:sa;
    }


    /**
     * Keys are lowercased with Locale.US, so "US" and "us" share one entry and a later address
     * replaces the earlier one.
     */
    public static void addServerMap(String countryCode, String serverAddr) {
        serverAddrMap.put(countryCode.toLowerCase(Locale.US), serverAddr);
    }
    /**
     * WapPassSdk sdk初始化
     * @param appCtx 保存上下文。Activity->getApplication() Service->getApplication() BroadcastReceiver->ctx
     */
    public synchronized static void sdkInitialize(Context appCtx, String address,
                                                  String grouped, String bussType) {
        appContext = appCtx;
        // Replaces only the default; overrides already added stay.
        serverAddr = address;
        group = grouped;

        businessLine = bussType;
    }
}
