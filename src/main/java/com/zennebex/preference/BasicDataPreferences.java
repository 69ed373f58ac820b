/*
 * Keeps device-wide usage records that are not tied to any signed-in user, in one private
 * preference file, through PreferencesBase's typed getters and setters. A single shared instance
 * is built lazily from the application context, and each getter and setter pair reads or writes
 * one key below. The activation flag can only be set to true by this class, while the daily flags
 * accept either value.
 */
package com.zennebex.preference;

import android.content.Context;

/**
 * 存储此设备特有的、绑定用户无关的一些数据
 */
public class BasicDataPreferences extends PreferencesBase {

    /**
     * File name handed to PreferencesBase; every key below lives in this one file.
     */
    public static final String BASIC_DATA_REFERENCE_FILE_NAME = "bd";

    // 是否有效激活过
    public static final String KEY_HAS_ACTIVATION = "has_activation";

    // 是否今天已经激活过
    public static final String KEY_HAS_ACTIVE_TODAY = "has_active_today";

    // 是否今天有效使用过
    public static final String KEY_HAS_EFFECTIVE_TODAY = "has_effective_today";

    // 今天结束的时间
    public static final String KEY_TODAY_END_TIME = "today_end_time";

    // 最近使用的版本
    public static final String KEY_LAST_VERSION_NAME = "last_version_name";

    // 第一次进应用时间
    public static final String KEY_FRIST_INTO_APP_TIME = "frist_into_time";

    // 进入应用次数
    public static final String KEY_INTO_APP_TIMES = "into_app_times";

    // 用户是否允许收集、分享数据使用习惯的设置，包括使用时长、访问深度等
    public static final String KEY_IS_USER_ALLOW_STATISTIC = "is_user_allowed_statistic";

    // 远程开关是否允许收集、分享数据使用习惯的设置，包括使用时长、访问深度等
    public static final String KEY_IS_CLOUD_ALLOW_STATISTIC = "is_cloud_allowed_statistic";

    /**
     * 本次使用开始时间
     */
    public static final String KEY_APP_USE_START_TIME = "app_use_start_time";


    /**
     * Lazily created instance shared by every caller; see getInstance.
     */
    private static BasicDataPreferences sInstance;

    private BasicDataPreferences(Context context) {
        super(context, BASIC_DATA_REFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized BasicDataPreferences getInstance(Context context) {
        if (sInstance == null) {
            // Keeping the application context rather than the caller's context stops the singleton
            // from holding on to an Activity that has finished; the synchronized method makes
            // concurrent first calls build just one instance.
            sInstance = new BasicDataPreferences(context.getApplicationContext());
        }

        return sInstance;
    }

    // 是否激活过
    public boolean hasActivation() {
        return getBooleanValue(KEY_HAS_ACTIVATION);
    }

    public void setHasActivation() {
        // Only true can be stored through this class, so once marked the flag stays set.
        setBooleanValue(KEY_HAS_ACTIVATION, true);
    }

    // 今天是否激活过
    public boolean hasActiveToday() {
        return getBooleanValue(KEY_HAS_ACTIVE_TODAY);
    }

    public void setHasActiveToday(boolean has) {
        setBooleanValue(KEY_HAS_ACTIVE_TODAY, has);
    }

    // 今天是否有效使用过
    public boolean hasEffectiveToday() {
        return getBooleanValue(KEY_HAS_EFFECTIVE_TODAY);
    }

    public void setHasEffectiveToday(boolean has) {
        setBooleanValue(KEY_HAS_EFFECTIVE_TODAY, has);
    }

    public long getTodayEndTime() {
        // Returns 0 until an end-of-day timestamp is stored, and any real clock value compares
        // later than 0.
        return getLongValue(KEY_TODAY_END_TIME, 0L);
    }

    public void setTodayEndTime(long timestamp) {
        setLongValue(KEY_TODAY_END_TIME, timestamp);
    }

    public String getLastVersionName() {
        return getStringValue(KEY_LAST_VERSION_NAME);
    }

    public void setLastVersionName(String versionName) {
        setStringValue(KEY_LAST_VERSION_NAME, versionName);
    }

    public void setFristIntoTime(long timestamp) {
        setLongValue(KEY_FRIST_INTO_APP_TIME, timestamp);
    }

    public long getFristIntoTime() {
        // 0 means the first entry time has not been recorded yet.
        return getLongValue(KEY_FRIST_INTO_APP_TIME, 0L);
    }

    public void setIntoAppTimes(int times) {
        // Stores the count as given; incrementing is up to the caller, e.g. reading 4 and writing
        // 5.
        setIntValue(KEY_INTO_APP_TIMES, times);
    }

    public int getIntoAppTimes() {
        return getIntValue(KEY_INTO_APP_TIMES, 0);
    }

    /**
     * 用户是否主动允许
     */
    public boolean isUserAllowedStatistic() {
        // Defaults to true, so statistics count as allowed until the user explicitly turns them
        // off.
        return getBooleanValue(KEY_IS_USER_ALLOW_STATISTIC, true);
    }

    public void setUserAllowedStatistic(boolean allow) {
        setBooleanValue(KEY_IS_USER_ALLOW_STATISTIC, allow);
    }

    /**
     * 后台动态按钮配置的是否允许
     */
    public boolean isCloudAllowedStatistic() {
        // Also defaults to true: with neither key written, both switches permit collection.
        return getBooleanValue(KEY_IS_CLOUD_ALLOW_STATISTIC, true);
    }

    public void setCloudAllowedStatistic(boolean allow) {
        setBooleanValue(KEY_IS_CLOUD_ALLOW_STATISTIC, allow);
    }


    /**
     * 本次使用开始时间
     */
    public void setAppUseStartTime(long timestamp) {
        setLongValue(KEY_APP_USE_START_TIME, timestamp);
    }

    public long getAppUseStartTime() {
        // 0 until a start time for the current use has been written.
        return getLongValue(KEY_APP_USE_START_TIME, 0L);
    }

}
