/*
 * Keeps saved accounts and serialized objects in one private preferences file, and answers a few
 * device questions: whether the app is in the foreground, an AppOps check and an IP address. The
 * account list is stored as JSON and other objects as Base64 of Java serialization, all under keys
 * in the same file.
 */
package com.evsavel.starpoker.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Base64;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.login.AccountUserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用工具：账号列表、对象存储、前后台、权限、IP
 */
public class AppUtils {
    private static final String PREF_NAME = "AppUtils";
    private static final String KEY_USERS = "users";

    /**
     * 已保存的账号，没有时为空列表
     */
    public static List<AccountUserBean> getUsers(Context context) {
        // A missing key gives an empty list, and so does JSON that parses to null; a parse error
        // is not caught here and reaches the caller.
        String json = prefs(context).getString(KEY_USERS, null);
        List<AccountUserBean> users = json == null ? null
                : new Gson().<List<AccountUserBean>>fromJson(json, new TypeToken<ArrayList<AccountUserBean>>() {}.getType());
        return users == null ? new ArrayList<AccountUserBean>() : users;
    }

    public static void saveUsers(Context context, List<AccountUserBean> users) {
        // commit writes synchronously, and its success flag is ignored.
        prefs(context).edit().putString(KEY_USERS, GsonUtils.toJson(users)).commit();
    }

    /**
     * 取出序列化保存的对象，没有或读失败时为 null
     */
    public static Object getObjectData(Context context, String key) {
        // Keys share the file with the account list, so the key users reads that JSON, fails to
        // decode and returns null.
        String data = prefs(context).getString(key, null);
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                // If the saved object's class is missing or has changed since it was saved, this
                // throws and the method returns null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveObjectData(Context context, String key, Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            // Closing before toByteArray flushes the stream's buffered data; without it the stored
            // bytes could be incomplete.
            out.close();
            prefs(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            // An object that is not Serializable ends up here, and nothing is stored.
            e.printStackTrace();
        }
    }

    /**
     * 应用是否不在前台
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named after the package counts, and only exact foreground
            // importance; a null list or no match counts as background.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * 查询 AppOps 权限（如 24 悬浮窗），0 表示允许
     */
    public static int checkOp(Context context, int op) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Reflection reaches checkOp(int, int, String); any failure, including a missing
            // method or service, returns MODE_ERRORED.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // Outside a binder call, getCallingUid returns this app's own uid.
            return (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            return AppOpsManager.MODE_ERRORED;
        }
    }

    /**
     * 外网 IP（Data.ip），未取得时用本机地址
     */
    public static String getNetIp() {
        if (Data.ip != null) {
            return Data.ip;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Takes the first non-loopback 4-byte IPv4 address in interface order and
                    // skips 16-byte IPv6 addresses.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A null interface enumeration also ends here through Collections.list and falls
            // through to the loopback address.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
