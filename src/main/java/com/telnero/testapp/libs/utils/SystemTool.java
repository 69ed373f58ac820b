/*
 * Finds the current process's name by matching its pid against the running app processes that
 * ActivityManager reports, giving null when the service or the list is unavailable or no entry
 * matches.
 */
package com.telnero.testapp.libs.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * System information helpers.
 */
public class SystemTool {

    public static String getCurrProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
