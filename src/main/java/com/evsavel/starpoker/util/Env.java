/*
 * Loads env.properties from assets and reads every server address as the property "<env>.<key>"
 * under the current environment name, so switching environments only changes that prefix.
 * loadConfig must run before any getter: it fills the shared Properties, picks the environment,
 * then pushes the login server, head picture URL and nickname check URL into static fields of
 * Config for other code to read. switchEnv stores a choice in private preferences and, when asked,
 * repeats the selection and push in the running process.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zennebex.net.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * 运行环境：从 assets/env.properties 读取各服务器地址，调试界面可切换环境
 */
public class Env {
    private static final String TAG = "Env";
    private static final String CONFIG_FILE = "env.properties";
    private static final String PREF_NAME = "env";
    private static final String KEY_ENV = "envName";

    /**
     * Filled by loadConfig; holds "names" (a comma list), "default" and entries such as "dev.pay"
     * keyed by environment prefix.
     */
    private static Properties config = new Properties();
    private static String curEnvName;

    public static void loadConfig(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                config.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read failure is only logged; the selection and applyServers below still run on
            // whatever config holds.
            Log.e(TAG, "loadConfig", e);
        }
        String saved = prefs(context).getString(KEY_ENV, null);
        // A saved name is used only while it is still listed in "names", so a saved "old" that is
        // missing from "dev,prod" falls back to the "default" property.
        curEnvName = saved != null && listEnvNames().contains(saved) ? saved : config.getProperty("default");
        applyServers();
    }

    public static Set<String> listEnvNames() {
        Set<String> names = new LinkedHashSet<String>();
        // Entries are trimmed, and blanks and repeats are dropped while file order is kept: "dev,
        // test,,dev" gives [dev, test].
        for (String name : config.getProperty("names", "").split(",")) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        return names;
    }

    public static String getCurEnvName() {
        return curEnvName;
    }

    /**
     * 保存新环境；reload 为 true 时立即在本进程生效，否则下次启动生效
     */
    public static void switchEnv(Context context, String envName, boolean reload) {
        // Names not in the list are ignored, so nothing is saved.
        if (!listEnvNames().contains(envName)) return;
        // commit writes synchronously; without reload the choice only takes effect at the next
        // loadConfig.
        prefs(context).edit().putString(KEY_ENV, envName).commit();
        if (reload) {
            curEnvName = envName;
            applyServers();
        }
    }

    /** 以 '/' 结尾 */
    public static String getHttpApiServerBase() {
        return get("http_api");
    }

    public static String getServerAddressPay() {
        return get("pay");
    }

    public static String getUploadHeadAddress() {
        return get("upload_head");
    }

    public static String getCardReplayAddress() {
        return get("card_replay");
    }

    /** 查询本机外网 IP 的地址 */
    public static String getMyIpAddress() {
        return get("my_ip");
    }

    /** 操作说明页 */
    public static String getOperationPageAddress() {
        return get("operation_page");
    }

    /** 账号（passport）服务 */
    public static String getPassportAddress() {
        return get("passport");
    }

    public static boolean isAbroadVersion() {
        // parseBoolean gives false for a missing key or for anything other than "true" in any
        // case.
        return Boolean.parseBoolean(get("abroad"));
    }

    /**
     * Before loadConfig, curEnvName is null and the key becomes "null.<key>".
     */
    private static String get(String key) {
        return config.getProperty(curEnvName + "." + key);
    }

    private static void applyServers() {
        // login_server must be "host:port"; the port is parsed with Integer.valueOf and stored
        // boxed beside the host.
        String[] login = get("login_server").split(":");
        Config.Login_LoginServer = new Object[]{login[0], Integer.valueOf(login[1])};
        Config.HeadPicDownloadURL = get("head_pic");
        // Relies on the http_api value ending in '/', as getHttpApiServerBase requires.
        Config.Nick_Name_Query_Server = getHttpApiServerBase() + "api/customer/check-nick";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
