/*
 * Keeps the store app's settings and bookkeeping values in one named preference file, reached
 * through a single lazily created instance. Each accessor maps to one stored key, or to a key
 * built by appending a caller value to a fixed prefix. Reads and writes go to inherited typed
 * methods, and most reads pass an explicit default. The public KEY_ constants name the stored
 * keys, but the accessors spell the same strings out as literals, so renaming a key means changing
 * both the constant and the literal. The ac-screen accessors take the whole key from the caller.
 * The popup, banner and recommended-app accessors append an id, URL or tab name to their prefix.
 */
package com.zennebex.preference;

import android.content.Context;
import android.text.TextUtils;

/**
 * All callers share one preference file through this class. Only getInstance is synchronized here,
 * so a get followed by a set from two threads can interleave and lose one of the writes.
 */
public class StorePreferences extends PreferencesBase {
    /**
     * Holds the same value as the false literal that isAutoUpdateOnWifi passes as its default. The
     * getter does not read this constant, so changing it alone does not change what an unset key
     * reads as.
     */
    private static final boolean DEFAULT_AUTO_UPDATE_ON_WIFI = false;
    /**
     * Equals the 0 default in getStoreEnvironment and the value of RELEASE, so a store_envir key
     * that was never written reads as RELEASE.
     */
    public static final int DEFAULT_ENVIRONMENT = 0;
    /**
     * None of the ac-screen accessors below reads these KEY_AC_SCREEN_ constants. Each one takes
     * the complete key as its ID argument, so the caller builds any prefix or per-item suffix.
     */
    public static final String KEY_AC_SCREEN_END_TIME = "ac_screen_end_time";
    public static final String KEY_AC_SCREEN_HAS_CLICK = "ac_screen_has_click";
    public static final String KEY_AC_SCREEN_JOIN_BUTTON_DESC = "ac_screen_join_desc";
    public static final String KEY_AC_SCREEN_JUMP_TO_PAGE_PARAMS = "ac_screen_jump_params";
    public static final String KEY_AC_SCREEN_NAME = "ac_screen_name";
    public static final String KEY_AC_SCREEN_SERIAL = "ac_screen_serial";
    public static final String KEY_AC_SCREEN_SHOW_TIME = "ac_screen_show_time";
    public static final String KEY_AC_SCREEN_START_TIME = "ac_screen_start_time";
    public static final String KEY_AC_SCREEN_TYPE = "ac_screen_type";
    public static final String KEY_AC_SCREEN_URL = "ac_screen_url";
    public static final String KEY_APP_SHORTCUT_CREATED = "app_shortcut_created";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_AUTO_DOWNLOAD_UPDATE_APP_DIALOG_SHOW = "key_auto_download_update_dialog_showed";
    public static final String KEY_BANNER_LAST_UPDATE = "banner_last_update";
    public static final String KEY_BIND_PUSH_API_KEY = "bind_push_api_key";
    public static final String KEY_BIND_PUSH_APP_ID = "bind_push_app_id";
    public static final String KEY_BIND_PUSH_CHANNEL_ID = "bind_push_channel_id";
    public static final String KEY_BIND_PUSH_TAG_CHANNEL = "bind_push_tag_chn";
    public static final String KEY_BIND_PUSH_TAG_COUNTRY = "bind_push_api_cty";
    public static final String KEY_BIND_PUSH_TAG_VERSION = "bind_push_tag_ver";
    public static final String KEY_BIND_PUSH_USER_ID = "bind_push_user_id";
    public static final String KEY_CANCEL_REQUEST_ROOT_COUNT = "cancel_request_root_count";
    public static final String KEY_CHECK_ADULT = "check_adult";
    public static final String KEY_CHECK_UPDATE_INVERTAL = "check_update_interval";
    public static final String KEY_CUSTOM_DOMAIN_NAME = "custom_domain_name";
    public static final String KEY_DEL_INSTALLED_PACKAGE_DIALOG_SHOWED = "key_del_installed_package_dialog_showed";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_ROOTED_STATUS = "is_device_rooted";
    /**
     * The stored key ends in a space. setKeyDiscoverRing and getKeyDiscoverRing use the same
     * spaced literal, and any other reader must include the space or it will address a different
     * key.
     */
    public static final String KEY_DISCOVER_RING = "key_discover_ring ";
    public static final String KEY_DISCOVER_RING_VISIBLE = "key_discover_ring_visible";
    public static final String KEY_ENTER_MAIN_TIMES = "enter_main_times";
    public static final String KEY_FRONT_APP_VERSION = "front_app_version";
    public static final String KEY_GET_TAB_MOUBLE_TIME = "key_tab_mouble_time";
    public static final String KEY_GUIDE_VERSION = "guide_version";
    public static final String KEY_HAS_BIND_PUSH = "has_bind_push";
    public static final String KEY_HAS_POST_PUSH_USER_INFO = "has_post_push_info";
    public static final String KEY_HAS_STAT_INSTALLED_APPS = "has_stat_installed_apps";
    public static final String KEY_HAS_UPGRADE_VERSION = "has_upgrade_version";
    public static final String KEY_HAVE_NEW_UPDATE_APPS_FOR_SIDE_MENU = "update_apps_when_clicked";
    public static final String KEY_HOME_INTRO_COVER_APP_STARTUP_TIMES = "home_intro_cover_app_startup_times";
    public static final String KEY_HOME_INTRO_COVER_VERSION = "home_intro_cover_version";
    public static final String KEY_IGNORED_UPGRADE_VERSION = "ignored_upgrade_version";
    /**
     * Keys are compared exactly, so the upper-case part must be kept as written for existing
     * stored values to be found.
     */
    public static final String KEY_IGNORE_UPDATE_HAS_SHOW = "ignore_update_HAS_SHOW";
    public static final String KEY_INSTALL_DELETE = "is_install_delete";
    public static final String KEY_IS_ROOT_ACCESS_GAINED = "is_root_gained";
    public static final String KEY_IS_ROOT_AUTO_INSTALL = "is_root_auto_install";
    public static final String KEY_IS_ROOT_AUTO_INSTALL_REMIND = "is_root_auto_install_remind";
    public static final String KEY_LAST_CHECK_UPDATE_TIME = "last_check_update_time";
    public static final String KEY_LAST_CHECK_UPGRADE_TIME = "last_check_upgrade_time";
    public static final String KEY_LAST_DISPLAYED_RECOMMOND_APP = "last_displayed_recommond_app";
    public static final String KEY_LAST_NOTIF_UPGRADE_TIME = "last_notifi_upgrade_time";
    public static final String KEY_LAST_SILENT_UPDATE_NOTIF_TIME = "silent_update_notif_time";
    public static final String KEY_LAST_UPDATE_NOTIF_TIME = "last_update_notif_time";
    public static final String KEY_LAST_UPGRADE_LATER_TIME = "last_upgrade_later_time";
    public static final String KEY_LAST_USER_INFO_FETCH_TIME = "last_user_fetch_time";
    public static final String KEY_LOG_CPU_INFO = "log_cpu_info";
    public static final String KEY_LOG_FRAMEWORK_NAME = "log_framwork_name";
    public static final String KEY_NEED_SHOW_MUST_HAVE_POPUP_AGAIN = "show_must_have_popup_again";
    public static final String KEY_NETWORK_ENGINE = "net_work_engine";
    public static final String KEY_ORIGIN_CHANNEL = "origin_channel";
    public static final String KEY_PROCESS_STARTUP_COUNT = "process_startup_count";
    public static final String KEY_SELECTED_COUNTRY_IOS = "selected_country_ios";
    public static final String KEY_SELECTED_LANGUAGE = "selected_language";
    public static final String KEY_SEX_SEARCH_SWITCH = "sex_search_switch_filter";
    public static final String KEY_SHOW_MUST_HAVE_POPUP = "show_must_have_popup";
    public static final String KEY_SHOW_SUPRISE = "show_suprise";
    public static final String KEY_SILENT_DOWNLOAD_ENABLE = "silent_download_enable";
    public static final String KEY_SILENT_UPDATE_BY_FREQUENT = "key_silent_update_by_frequent";
    public static final String KEY_SILENT_UPDATE_BY_TOP = "key_silent_update_by_top";
    public static final String KEY_SILENT_UPDATE_BY_USER_TYPE = "key_silent_update_by_type";
    public static final String KEY_SILENT_UPDATE_SNAPSHOT = "silent_update_snapshot";
    public static final String KEY_STORE_ENVIRONMENT = "store_envir";
    public static final String KEY_SUB_CHANNEL = "sub_channel";
    public static final String KEY_TRASH_CLEAN_CLEAN_TIME = "trash_clean_clean_time";
    public static final String KEY_TRASH_CLEAN_LIST_TIP_LAST_DISPLAY = "trash_clean_list_tip_last_display";
    public static final String KEY_TRASH_NEXT_CHECK_INTERNAL_STORAGE = "next_check_internal_storage";
    public static final String KEY_TRASH_NEXT_SCAN_TIME = "trash_next_scan_time";
    public static final String KEY_UNOPENED_APP_WARN_BAR_SHOW_TIME = "unopened_warnbar_show_time";
    public static final String KEY_UPDATED_NOTIFY = "updated_notify";
    public static final String KEY_UPDATE_NOTIF_CANCEL_COUNT = "update_notif_cancel_count";
    public static final String KEY_UPDATE_STRING = "update_string";
    public static final String KEY_UPGRADE_FOR_VERSION = "upgrade_for_version";
    public static final String KEY_UPGRADE_INSTALL_TYPE = "upgrade_install_type";
    public static final String KEY_UPGRADE_TASK_OLD_VERSION = "upgrade_task_old_version";
    public static final String KEY_UPGRADE_TASK_VERSION = "upgrade_task_version";
    public static final String KEY_UPGRADE_TIPS = "is_upgrade_tips";
    public static final String KEY_UPGRADE_VERSION = "upgrade_version";
    public static final String KEY_USB_NOTIF_DELETE_COUNT = "usb_notif_delete_count";
    public static final String KEY_USER_HAS_UPDATE = "key_user_has_update";
    public static final String KEY_USER_HAS_UPDATE_TIME = "key_user_has_update_time";
    public static final String KEY_USE_FORCE_CLEAR_CACHE = "use_force_clear_cache";
    public static final String KEY_USE_MONITOR = "use_monitor";
    public static final String KEY_USE_SIMCODE = "use_simcode";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_WALLPAPER_ALL_TYPE = "key_wallpaper_all_type";
    public static final String KEY_WIFI_AUTO_DOWNLOAD = "is_auto_wifi_download";
    /**
     * This key is separate from KEY_WIFI_AUTO_DOWNLOAD. The two flags are read and written
     * independently.
     */
    public static final String KEY_WIFI_AUTO_DOWNLOAD_BACKUP = "is_auto_wifi_download_bak";
    public static final String KEY_WIFI_FREE_FLOW_ACT_ID = "free_flow_act_id";
    public static final String KEY_WIFI_FREE_FLOW_ACT_NAME = "free_flow_act_name";
    public static final String KEY_WIFI_FREE_FLOW_ALL_DOWNLOD_FINISH = "is_free_flow_downlodfinish";
    public static final String KEY_WIFI_FREE_FLOW_HAS_SHOW = "free_flow_show";
    public static final String KEY_WIFI_LATER_DOWNLOAD_WARNBAR_SHOW = "key_wifi_later_download_warnbars_show";
    public static final String KEY_WIFI_ONLY_DOWNLOAD = "is_only_wifi_download";
    /**
     * Has the same value as DEFAULT_ENVIRONMENT and the literal default in getStoreEnvironment.
     */
    public static final int RELEASE = 0;
    /**
     * Matches the literal that the constructor passes to the superclass. The constructor does not
     * read this constant, so both must be changed together to move the store.
     */
    public static final String STORE_REFERENCE_FILE_NAME = "config";
    /**
     * Assigned once by getInstance and then returned for the rest of the process; it is only
     * touched while the class lock is held.
     */
    private static StorePreferences sInstance;

    /**
     * Private, so getInstance is the only way to create the object, and creation happens at most
     * once per class loader.
     */
    private StorePreferences(Context context) {
        // Passes the file name and a mode argument of 0 to the superclass; what those select is
        // decided there.
        super(context, "config", 0);
    }

    /**
     * Builds the instance on the first call and returns the same one on every later call. The
     * method is synchronized so that two threads racing on first use cannot create two instances.
     * Only the application context is kept, so the caller's activity or service is not retained.
     * Later calls ignore their context argument. A null context fails with NullPointerException
     * only on the first call, when getApplicationContext is invoked on it.
     */
    public static synchronized StorePreferences getInstance(Context context) {
        if(StorePreferences.sInstance == null) {
            StorePreferences.sInstance = new StorePreferences(context.getApplicationContext());
        }

        return StorePreferences.sInstance;
    }

    /**
     * Reads the is_only_wifi_download flag, which counts as on (true) until something writes it.
     */
    public boolean isNonWifiDownloadAlert() {
        return this.getBooleanValue("is_only_wifi_download", true);
    }

    public void setNonWifiDownloadAlert(boolean enabled) {
        this.setBooleanValue("is_only_wifi_download", enabled);
    }

    /**
     * An unset key reads as false, matching DEFAULT_AUTO_UPDATE_ON_WIFI.
     */
    public boolean isAutoUpdateOnWifi() {
        return this.getBooleanValue("is_auto_wifi_download", false);
    }

    public void setAutoUpdateOnWifi(boolean enabled) {
        this.setBooleanValue("is_auto_wifi_download", enabled);
    }

    /**
     * An unset key reads as true, so downloaded packages are treated as removable after install
     * until the user turns this off.
     */
    public boolean isDeleteApkAfterInstall() {
        return this.getBooleanValue("is_install_delete", true);
    }

    public void setDeleteApkAfterInstall(boolean enabled) {
        this.setBooleanValue("is_install_delete", enabled);
    }

    /**
     * Stored under is_upgrade_tips. An unset key reads as true.
     */
    public boolean isShowUpdateNotification() {
        return this.getBooleanValue("is_upgrade_tips", true);
    }

    public void setShowUpdateNotification(boolean enabled) {
        this.setBooleanValue("is_upgrade_tips", enabled);
    }

    /**
     * No default is passed here, so an unset uuid yields whatever the one-argument inherited
     * getStringValue returns. The same applies to every other one-argument string read in this
     * class.
     */
    public String getUUID() {
        return this.getStringValue("uuid");
    }

    public void setUUID(String uuid) {
        this.setStringValue("uuid", uuid);
    }

    /**
     * Reads the stored device id; setDeviceId overwrites it without comparing against the old
     * value.
     */
    public String getDeviceId() {
        return this.getStringValue("device_id");
    }

    public void setDeviceId(String deviceId) {
        this.setStringValue("device_id", deviceId);
    }

    /**
     * Holds the version string the user chose to skip; comparing it with an offered version is
     * left to the caller.
     */
    public String getIgnoredUpgradeVersion() {
        return this.getStringValue("ignored_upgrade_version");
    }

    public void setIgnoredUpgradeVersion(String version) {
        this.setStringValue("ignored_upgrade_version", version);
    }

    /**
     * Returns -1 when no check time was ever stored, which lets callers tell a first check apart
     * from a stored timestamp.
     */
    public long getLastCheckUpgradeTime() {
        return this.getLongValue("last_check_upgrade_time", -1);
    }

    public void setLastCheckUpgradeTime(long checkTime) {
        this.setLongValue("last_check_upgrade_time", checkTime);
    }

    /**
     * Uses the same -1 sentinel as the upgrade check time, but under its own key, so the two
     * clocks are tracked separately.
     */
    public long getLastCheckUpdateTime() {
        return this.getLongValue("last_check_update_time", -1);
    }

    public void setLastCheckUpdateTime(long checkTime) {
        this.setLongValue("last_check_update_time", checkTime);
    }

    /**
     * Returns -1 until a time is first stored.
     */
    public long getLastUpgradeLaterTime() {
        return this.getLongValue("last_upgrade_later_time", -1);
    }

    public void setLastUpgradeLaterTime(long checkTime) {
        this.setLongValue("last_upgrade_later_time", checkTime);
    }

    /**
     * Unlike the neighbouring time getters, this passes no default, so the unset value comes from
     * the one-argument getLongValue rather than -1.
     */
    public long getLastNotifyUpgradeTime() {
        return this.getLongValue("last_notifi_upgrade_time");
    }

    public void setLastNotifyUpgradeTime(long checkTime) {
        this.setLongValue("last_notifi_upgrade_time", checkTime);
    }

    public String getUpgradeForVersion() {
        return this.getStringValue("upgrade_for_version");
    }

    public void setUpgradeForVersion(String version) {
        this.setStringValue("upgrade_for_version", version);
    }

    /**
     * Overwrites the previous interval; the unit is whatever the caller uses consistently.
     */
    public void setCheckUpdateInterval(long interval) {
        this.setLongValue("check_update_interval", interval);
    }

    /**
     * Prefers the string key front_app_version. Only when that is empty does it consult the older
     * integer key app_version, converting it to text.
     */
    public String getFrontAppVersion() {
        String version = this.getStringValue("front_app_version");
        // TextUtils.isEmpty is true for both null and "", so either state falls through to the
        // legacy key.
        if(TextUtils.isEmpty(version)) {
            // Fall back to the legacy integer version key
            int oldVersion = this.getIntValue("app_version", -1);
            // -1 is the default passed on the line above, so it marks an absent app_version. For
            // example, a stored 42 becomes "42", while an absent key gives "".
            if(oldVersion != -1) {
                version = String.valueOf(oldVersion);
            } else {
                // Using "" instead of null means this method never returns null, whichever branch
                // runs.
                version = "";
            }
        }

        // The fallback result is not saved under front_app_version, so the legacy lookup repeats
        // on every call until that key holds a non-empty string.
        return version;
    }

    /**
     * An unset key reads as true.
     */
    public boolean getAcHasClick() {
        return this.getBooleanValue("ac_screen_has_click", true);
    }

    public void setAcHasClick(boolean has) {
        this.setBooleanValue("ac_screen_has_click", has);
    }

    /**
     * ID is used as the full preference key, with no prefix added. Every ac-screen accessor shares
     * this behaviour, so setAcScreenUrl("a1", url) followed by getAcScreenName("a1") returns that
     * url. Callers must give each field a distinct key.
     */
    public String getAcScreenUrl(String ID) {
        return this.getStringValue(ID);
    }

    public void setAcScreenUrl(String ID, String url) {
        this.setStringValue(ID, url);
    }

    public String getAcScreenJoinBtnDesc(String ID) {
        return this.getStringValue(ID);
    }

    public void setAcScreenJoinBtnDesc(String ID, String desc) {
        this.setStringValue(ID, desc);
    }

    /**
     * No default is passed, unlike getAcScreenType, which falls back to 0.
     */
    public int getAcScreenShowTime(String ID) {
        return this.getIntValue(ID);
    }

    public void setAcScreenShowTime(String ID, int showTime) {
        this.setIntValue(ID, showTime);
    }

    public String getAcScreenJumpToParams(String ID) {
        return this.getStringValue(ID);
    }

    public void setAcScreenJumpToParams(String ID, String params) {
        this.setStringValue(ID, params);
    }

    /**
     * An unset key reads as 0.
     */
    public int getAcScreenType(String ID) {
        return this.getIntValue(ID, 0);
    }

    public void setAcScreenType(String ID, int type) {
        this.setIntValue(ID, type);
    }

    public String getAcScreenSerial(String ID) {
        return this.getStringValue(ID);
    }

    public void setAcScreenSerial(String ID, String serial) {
        this.setStringValue(ID, serial);
    }

    public String getAcScreenName(String ID) {
        return this.getStringValue(ID);
    }

    public void setAcScreenName(String ID, String name) {
        this.setStringValue(ID, name);
    }

    /**
     * Start and end times are kept as strings exactly as given; any parsing or comparison is left
     * to the caller.
     */
    public String getAcStartTime(String ID) {
        return this.getStringValue(ID);
    }

    public void setAcStartTime(String ID, String startTime) {
        this.setStringValue(ID, startTime);
    }

    public String getAcEndTime(String ID) {
        return this.getStringValue(ID);
    }

    public void setAcEndTime(String ID, String endTime) {
        this.setStringValue(ID, endTime);
    }

    /**
     * Passes an explicit null default, so an unset list reads as null rather than an empty string.
     */
    public String getUpdateAppListString() {
        return this.getStringValue("update_string", null);
    }

    public void setUpdateAppListString(String str) {
        this.setStringValue("update_string", str);
    }

    /**
     * Boxes the primitive result, so the returned Boolean is never null; an unset key reads as
     * false.
     */
    public Boolean getCheckAdult() {
        return Boolean.valueOf(this.getBooleanValue("check_adult", false));
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException before anything is
     * written.
     */
    public void setCheckAdult(Boolean check) {
        this.setBooleanValue("check_adult", check.booleanValue());
    }

    /**
     * No default is passed; an unset flag reads as the one-argument getBooleanValue's fallback.
     */
    public boolean isForceClearCache() {
        return this.getBooleanValue("use_force_clear_cache");
    }

    public void setForceClearCache(boolean use) {
        this.setBooleanValue("use_force_clear_cache", use);
    }

    public String getSelectedCountry() {
        return this.getStringValue("selected_country_ios");
    }

    public void setSelectedCountry(String countryInfo) {
        this.setStringValue("selected_country_ios", countryInfo);
    }

    /**
     * Reads the one-argument form, so an unset key uses the inherited default rather than an
     * explicit false.
     */
    public boolean hasStatInstalledApps() {
        return this.getBooleanValue("has_stat_installed_apps");
    }

    public void setHasStatInstalledApps(boolean hasStated) {
        this.setBooleanValue("has_stat_installed_apps", hasStated);
    }

    /**
     * The key is the prefix followed by the decimal id; for example, requestID 7 reads
     * show_must_have_popup7. Because the id text always starts with a digit or a minus sign, it
     * can never collide with the show_must_have_popup_again keys. Reads false until true is stored
     * for that id.
     */
    public boolean isShowMustHavePopup(int requestID) {
        return this.getBooleanValue("show_must_have_popup" + requestID, false);
    }

    /**
     * Always writes true for the given id; the argument only selects which key is set.
     */
    public void setMustHavePopupShowed(int requestID) {
        this.setBooleanValue("show_must_have_popup" + requestID, true);
    }

    /**
     * Uses the show_must_have_popup_again prefix plus the id; for example, id 7 gives
     * show_must_have_popup_again7. An unset key reads false. Unlike the first-show flag, the
     * matching setter can store either value.
     */
    public boolean isNeedShowMustHavePopupAgain(int requestID) {
        return this.getBooleanValue("show_must_have_popup_again" + requestID, false);
    }

    public void setNeedShowMustHavePopupAgain(int requestID, boolean showAgain) {
        this.setBooleanValue("show_must_have_popup_again" + requestID, showAgain);
    }

    public String getOriginChannel() {
        return this.getStringValue("origin_channel");
    }

    public void setOriginChannel(String channel) {
        this.setStringValue("origin_channel", channel);
    }

    public String getSubChannel() {
        return this.getStringValue("sub_channel");
    }

    public void setSubChannel(String channel) {
        this.setStringValue("sub_channel", channel);
    }

    /**
     * An unset key reads as 0, which equals RELEASE and DEFAULT_ENVIRONMENT. The default here is a
     * literal, so it must be kept in step with those constants by hand.
     */
    public int getStoreEnvironment() {
        return this.getIntValue("store_envir", 0);
    }

    public void setStoreEnvironment(int env) {
        this.setIntValue("store_envir", env);
    }

    /**
     * Stored only as given; no validation or normalisation of the domain text happens here.
     */
    public String getCustomDomainName() {
        return this.getStringValue("custom_domain_name");
    }

    public void setCustomDomainName(String domain) {
        this.setStringValue("custom_domain_name", domain);
    }

    /**
     * An unset key reads as false.
     */
    public boolean isFreeFlowAllDownloadFinish() {
        return this.getBooleanValue("is_free_flow_downlodfinish", false);
    }

    public void setFreeFlowAllDownloadFinish(boolean downlodfinish) {
        this.setBooleanValue("is_free_flow_downlodfinish", downlodfinish);
    }

    public boolean isSilentDownloadEnable() {
        return this.getBooleanValue("silent_download_enable", false);
    }

    public void setSilentDownloadEnable(boolean enable) {
        this.setBooleanValue("silent_download_enable", enable);
    }

    /**
     * Passes "" as the default, so an unset id reads as an empty string rather than null.
     */
    public String getFreeFlowActID() {
        return this.getStringValue("free_flow_act_id", "");
    }

    public void setFreeFlowActID(String freeFlowActID) {
        this.setStringValue("free_flow_act_id", freeFlowActID);
    }

    /**
     * Passes "" as the default, so an unset name reads as an empty string.
     */
    public String getFreeFlowActName() {
        return this.getStringValue("free_flow_act_name", "");
    }

    public void setFreeFlowActName(String freeFlowActName) {
        this.setStringValue("free_flow_act_name", freeFlowActName);
    }

    public boolean getFreeFlowIsShow() {
        return this.getBooleanValue("free_flow_show", false);
    }

    public void setFreeFlowIsShow(boolean freeFlowHasShow) {
        this.setBooleanValue("free_flow_show", freeFlowHasShow);
    }

    /**
     * Stored as an int; getGuideVersion reads 0 until the first write, so any stored version above
     * 0 differs from a fresh install.
     */
    public void setGuideVersion(int version) {
        this.setIntValue("guide_version", version);
    }

    public int getGuideVersion() {
        return this.getIntValue("guide_version", 0);
    }

    public void setHomeIntroCoverVersion(int version) {
        this.setIntValue("home_intro_cover_version", version);
    }

    /**
     * An unset key reads as 0. The key is the same one setHomeIntroCoverVersion writes, even
     * though the two method names order the words differently.
     */
    public int getHomeCoverIntroVersion() {
        return this.getIntValue("home_intro_cover_version", 0);
    }

    /**
     * Overwrites the stored count. Incrementing means calling getHomeIntroCoverStartupTimes and
     * then this setter, and that pair is not atomic.
     */
    public void setHomeIntroCoverStartupTimes(int times) {
        this.setIntValue("home_intro_cover_app_startup_times", times);
    }

    public int getHomeIntroCoverStartupTimes() {
        return this.getIntValue("home_intro_cover_app_startup_times", 0);
    }

    /**
     * An unset key reads as false.
     */
    public boolean hasBindPush() {
        return this.getBooleanValue("has_bind_push", false);
    }

    public void setHasBindPush(boolean hasBind) {
        this.setBooleanValue("has_bind_push", hasBind);
    }

    /**
     * The bind_push_ values are each stored and read as independent strings; nothing here keeps
     * them consistent with hasBindPush.
     */
    public String getBindPushApiKey() {
        return this.getStringValue("bind_push_api_key");
    }

    public void setBindPushApiKey(String key) {
        this.setStringValue("bind_push_api_key", key);
    }

    public String getBindPushTagVersion() {
        return this.getStringValue("bind_push_tag_ver");
    }

    public void setBindPushTagVersion(String ver) {
        this.setStringValue("bind_push_tag_ver", ver);
    }

    public String getBindPushTagChannel() {
        return this.getStringValue("bind_push_tag_chn");
    }

    public void setBindPushTagChannel(String channel) {
        this.setStringValue("bind_push_tag_chn", channel);
    }

    /**
     * The key text reads bind_push_api_cty, not a tag-style name, but it is the same literal as
     * KEY_BIND_PUSH_TAG_COUNTRY, so the two stay in agreement.
     */
    public String getBindPushTagCountry() {
        return this.getStringValue("bind_push_api_cty");
    }

    public void setBindPushTagCountry(String country) {
        this.setStringValue("bind_push_api_cty", country);
    }

    /**
     * An unset key reads as false.
     */
    public boolean hasPostPushUserInfo() {
        return this.getBooleanValue("has_post_push_info", false);
    }

    public void setHasPostPushUserInfo(boolean hasPost) {
        this.setBooleanValue("has_post_push_info", hasPost);
    }

    public String getBindPushAppId() {
        return this.getStringValue("bind_push_app_id");
    }

    public void setBindPushAppId(String appID) {
        this.setStringValue("bind_push_app_id", appID);
    }

    public String getBindPushChannelId() {
        return this.getStringValue("bind_push_channel_id");
    }

    public void setBindPushChannelId(String id) {
        this.setStringValue("bind_push_channel_id", id);
    }

    public String getBindPushUserId() {
        return this.getStringValue("bind_push_user_id");
    }

    public void setBindPushUserId(String userId) {
        this.setStringValue("bind_push_user_id", userId);
    }

    public void setAppShortcutCreated(boolean created) {
        this.setBooleanValue("app_shortcut_created", created);
    }

    /**
     * An unset key reads as false.
     */
    public boolean isAppShortcutCreated() {
        return this.getBooleanValue("app_shortcut_created", false);
    }

    /**
     * Kept under its own key, separate from is_auto_wifi_download. Nothing here copies one into
     * the other, so callers keep them in step if needed.
     */
    public boolean getAutoUpdateOnWifiBackUp() {
        return this.getBooleanValue("is_auto_wifi_download_bak", false);
    }

    public void setAutoUpdateOnWifiBackUp(boolean isAuto) {
        this.setBooleanValue("is_auto_wifi_download_bak", isAuto);
    }

    /**
     * Returns -1 until a notification time is first stored.
     */
    public long getLastNotifyUpdateTime() {
        return this.getLongValue("last_update_notif_time", -1);
    }

    public void setLastNotifyUpdateTime(long time) {
        this.setLongValue("last_update_notif_time", time);
    }

    /**
     * An unset key reads as false.
     */
    public boolean isRootAccessGained() {
        return this.getBooleanValue("is_root_gained", false);
    }

    public void setRootAccessGained(boolean gained) {
        this.setBooleanValue("is_root_gained", gained);
    }

    /**
     * An unset count reads as 0. Raising it is a read followed by setCancelRequestRootCount, and
     * the two calls are not atomic together.
     */
    public int getCancelRequestRootCount() {
        return this.getIntValue("cancel_request_root_count", 0);
    }

    public void setCancelRequestRootCount(int count) {
        this.setIntValue("cancel_request_root_count", count);
    }

    /**
     * An unset key reads as false, as does isRootAutoInstallRemind.
     */
    public boolean isRootAutoInstall() {
        return this.getBooleanValue("is_root_auto_install", false);
    }

    public void setRootAutoInstall(boolean enable) {
        this.setBooleanValue("is_root_auto_install", enable);
    }

    public boolean isRootAutoInstallRemind() {
        return this.getBooleanValue("is_root_auto_install_remind", false);
    }

    public void setRootAutoInstallRemind(boolean enable) {
        this.setBooleanValue("is_root_auto_install_remind", enable);
    }

    /**
     * Returns -1 when nothing was stored. The meaning of other values is set by the callers that
     * write them.
     */
    public int getDeviceRootedStatus() {
        return this.getIntValue("is_device_rooted", -1);
    }

    public void setDeviceRootedStatus(int status) {
        this.setIntValue("is_device_rooted", status);
    }

    /**
     * An unset count reads as 0. The setter overwrites it rather than adding to it.
     */
    public int getNotifyUpdateCancelCount() {
        return this.getIntValue("update_notif_cancel_count", 0);
    }

    public void setNotifyUpdateCancelCount(int cancelCount) {
        this.setIntValue("update_notif_cancel_count", cancelCount);
    }

    /**
     * An unset count reads as 0. The setter replaces the stored number with the argument.
     */
    public int getUsbNotifDeleteCount() {
        return this.getIntValue("usb_notif_delete_count", 0);
    }

    public void setUsbNotifDeleteCount(int cancelCount) {
        this.setIntValue("usb_notif_delete_count", cancelCount);
    }

    /**
     * The key is the prefix with the URL appended; for example, "x.png" reads
     * banner_last_updatex.png. A null URL is concatenated as the text "null". Returns -1 when that
     * banner has no stored time.
     */
    public long getBannerLastUpdate(String bannerUrl) {
        return this.getLongValue("banner_last_update" + bannerUrl, -1);
    }

    public void setBannerLastUpdate(String bannerUrl, long lastUpdate) {
        this.setLongValue("banner_last_update" + bannerUrl, lastUpdate);
    }

    /**
     * The key is the prefix plus the tab name, so each tab keeps its own last app; a null tab name
     * is concatenated as "null".
     */
    public void setLastDispalyedRecommondApp(String tabName, String appName) {
        this.setStringValue("last_displayed_recommond_app" + tabName, appName);
    }

    /**
     * Passes "" as the default, so an unknown tab reads as an empty string.
     */
    public String getLastDisplayedRecommondApp(String tabName) {
        return this.getStringValue("last_displayed_recommond_app" + tabName, "");
    }

    /**
     * Overwrites the count. Incrementing means calling getEnterMainActivityTimes and then this
     * setter, and the pair is not atomic.
     */
    public void setEnterMainActivityTimes(int times) {
        this.setIntValue("enter_main_times", times);
    }

    public int getEnterMainActivityTimes() {
        return this.getIntValue("enter_main_times", 0);
    }

    /**
     * Stores the given string under log_cpu_info as is, replacing any earlier value.
     */
    public void setLogCpuInfo(String pid) {
        this.setStringValue("log_cpu_info", pid);
    }

    public String getLogCpuInfo() {
        return this.getStringValue("log_cpu_info");
    }

    /**
     * Stores the given string under log_framwork_name, replacing the previous one.
     */
    public void setFrameworkLibsList(String framworkName) {
        this.setStringValue("log_framwork_name", framworkName);
    }

    public String getFrameworkLibsList() {
        return this.getStringValue("log_framwork_name");
    }

    /**
     * No default is passed, so an unset time comes from the one-argument getLongValue.
     */
    public long getLastFecthUserInfoTime() {
        return this.getLongValue("last_user_fetch_time");
    }

    public void setLastFecthUserInfoTime(long lastFecthTime) {
        this.setLongValue("last_user_fetch_time", lastFecthTime);
    }

    /**
     * The new and old upgrade task versions live under separate keys and are written
     * independently.
     */
    public String getUpgradeTaskVersion() {
        return this.getStringValue("upgrade_task_version");
    }

    public void setUpgradeTaskVersion(String newVersion) {
        this.setStringValue("upgrade_task_version", newVersion);
    }

    public String getUpgradeTaskOldVersion() {
        return this.getStringValue("upgrade_task_old_version");
    }

    public void setUpgradeTaskOldVersion(String oldVersion) {
        this.setStringValue("upgrade_task_old_version", oldVersion);
    }

    /**
     * No default is passed, unlike getLastNotifyUpdateTime, which returns -1.
     */
    public long getLastSilentUpdateNotifTime() {
        return this.getLongValue("silent_update_notif_time");
    }

    public void setLastSilentUpdateNotifTime(long lastNotifTime) {
        this.setLongValue("silent_update_notif_time", lastNotifTime);
    }

    /**
     * The snapshot is stored as a single opaque string.
     */
    public String getSilentUpdateSnapshot() {
        return this.getStringValue("silent_update_snapshot");
    }

    public void setSilentUpdateSnapshot(String snapshot) {
        this.setStringValue("silent_update_snapshot", snapshot);
    }

    public void setUpdatedNotify(boolean notify) {
        this.setBooleanValue("updated_notify", notify);
    }

    /**
     * Uses the one-argument read, so an unset flag takes the inherited default.
     */
    public boolean getUpdatedNotify() {
        return this.getBooleanValue("updated_notify");
    }

    public void setHasShowIgnoreUpdateDialog(boolean hasShow) {
        this.setBooleanValue("ignore_update_HAS_SHOW", hasShow);
    }

    /**
     * Uses the one-argument read, so an unset flag takes the inherited default.
     */
    public boolean getHasShowIgnoreUpdateDialog() {
        return this.getBooleanValue("ignore_update_HAS_SHOW");
    }

    /**
     * The trash-related times here default to 0 rather than -1, so a zero result means never
     * stored. Callers must not compare against the -1 used by the update and upgrade times.
     */
    public long getTrashCleanListTipLastHideTime() {
        return this.getLongValue("trash_clean_list_tip_last_display", 0);
    }

    public void setTrashCleanListTipLastHideTime(long lastHideTime) {
        this.setLongValue("trash_clean_list_tip_last_display", lastHideTime);
    }

    public long getTrashNextCheckInternalStorageTime() {
        return this.getLongValue("next_check_internal_storage", 0);
    }

    /**
     * The parameter name says last check, but the value is stored under
     * next_check_internal_storage and read back by getTrashNextCheckInternalStorageTime.
     */
    public void setTrashNextCheckInternalStorageTime(long lastCheckTime) {
        this.setLongValue("next_check_internal_storage", lastCheckTime);
    }

    /**
     * Read back by getLastTrashCleanTime, which returns 0 until this is called.
     */
    public void setTrashCleanTime(long lastTrashCleanTime) {
        this.setLongValue("trash_clean_clean_time", lastTrashCleanTime);
    }

    public void setTrashNextScanTime(long nextScanTime) {
        this.setLongValue("trash_next_scan_time", nextScanTime);
    }

    /**
     * Returns 0 when no scan time was set, so any current time compares as later.
     */
    public long getTrashNextScanTime() {
        return this.getLongValue("trash_next_scan_time", 0);
    }

    public long getLastTrashCleanTime() {
        return this.getLongValue("trash_clean_clean_time", 0);
    }

    /**
     * An unset key reads as false.
     */
    public boolean isUseMonitor() {
        return this.getBooleanValue("use_monitor", false);
    }

    public void setUseMonitor(boolean isUse) {
        this.setBooleanValue("use_monitor", isUse);
    }

    /**
     * An unset key reads as false.
     */
    public boolean isUseSimCode() {
        return this.getBooleanValue("use_simcode", false);
    }

    public void setUseSimCode(boolean isUse) {
        this.setBooleanValue("use_simcode", isUse);
    }

    /**
     * This key has no KEY_ constant; the literal here and in the setter is its only spelling, so
     * both methods must change together.
     */
    public boolean getPassportUseChinaSms() {
        return this.getBooleanValue("passort_sms_country", false);
    }

    public void setPassportUseChinaSms(boolean isChina) {
        this.setBooleanValue("passort_sms_country", isChina);
    }

    public void setUnopenedAppWarnBarShowTime(long time) {
        this.setLongValue("unopened_warnbar_show_time", time);
    }

    /**
     * No default is passed; an unset time comes from the one-argument getLongValue.
     */
    public long getUnopenedAppWarnBarLastShowTime() {
        return this.getLongValue("unopened_warnbar_show_time");
    }

    /**
     * Returns -1 when no engine was ever stored.
     */
    public int getNetworkEngine() {
        return this.getIntValue("net_work_engine", -1);
    }

    /**
     * Stores the given value unchanged, whatever the parameter is named.
     */
    public void setNetworkEngine(int oldEngine) {
        this.setIntValue("net_work_engine", oldEngine);
    }

    /**
     * An unset count reads as 0. As with the other counters, callers read, adjust and write it
     * back in separate calls.
     */
    public int getProcessStartupCount() {
        return this.getIntValue("process_startup_count", 0);
    }

    public void setProcessStartupCount(int count) {
        this.setIntValue("process_startup_count", count);
    }

    /**
     * Stored under update_apps_when_clicked. An unset key reads as false.
     */
    public boolean haveNewUpdateForSideMenu() {
        return this.getBooleanValue("update_apps_when_clicked", false);
    }

    public void setHaveNewUpdateForSideMenu(boolean haveNew) {
        this.setBooleanValue("update_apps_when_clicked", haveNew);
    }

    /**
     * An unset key reads as false.
     */
    public boolean isDelInstalledPackageDialogShowed() {
        return this.getBooleanValue("key_del_installed_package_dialog_showed", false);
    }

    public void setKeyDelInstalledPackageDialogShowed(boolean isShowed) {
        this.setBooleanValue("key_del_installed_package_dialog_showed", isShowed);
    }

    public void setKeyUserHasUpdate(boolean userHasUpdate) {
        this.setBooleanValue("key_user_has_update", userHasUpdate);
    }

    /**
     * An unset key reads as false. The matching time is kept under a separate key and defaults to
     * 0.
     */
    public boolean getKeyUserHasUpdate() {
        return this.getBooleanValue("key_user_has_update", false);
    }

    public void setKeyUserHasUpdateTime(long time) {
        this.setLongValue("key_user_has_update_time", time);
    }

    public long getKeyUserHasUpdateTime() {
        return this.getLongValue("key_user_has_update_time", 0);
    }

    public void setKeySilentUpdateByUserType(int type) {
        this.setIntValue("key_silent_update_by_type", type);
    }

    /**
     * An unset key reads as 0.
     */
    public int getSilentUpdateByUserType() {
        return this.getIntValue("key_silent_update_by_type", 0);
    }

    public void setKeySilentUpdateByTop(int type) {
        this.setIntValue("key_silent_update_by_top", type);
    }

    /**
     * Defaults to 1, while the user-type and frequency settings default to 0.
     */
    public int getSilentUpdateByTop() {
        return this.getIntValue("key_silent_update_by_top", 1);
    }

    public void setKeySilentUpdateByFrequent(int type) {
        this.setIntValue("key_silent_update_by_frequent", type);
    }

    /**
     * An unset key reads as 0.
     */
    public int getSilentUpdateByFrequent() {
        return this.getIntValue("key_silent_update_by_frequent", 0);
    }

    public void setKeyAutoDownloadUpdateAppDialogShow(boolean isShowed) {
        this.setBooleanValue("key_auto_download_update_dialog_showed", isShowed);
    }

    /**
     * An unset key reads as false.
     */
    public boolean getHasShowAutoDownloadUpdateAppDialog() {
        return this.getBooleanValue("key_auto_download_update_dialog_showed", false);
    }

    /**
     * The type list is kept as one string; splitting or parsing it is left to the caller.
     */
    public String getKeyWallpaperAllType() {
        return this.getStringValue("key_wallpaper_all_type");
    }

    public void setKeyWallpaperAllType(String type) {
        this.setStringValue("key_wallpaper_all_type", type);
    }

    /**
     * Writes the key with the trailing space, the same literal that getKeyDiscoverRing reads.
     */
    public void setKeyDiscoverRing(boolean hasShownDiscoverRing) {
        this.setBooleanValue("key_discover_ring ", hasShownDiscoverRing);
    }

    public boolean getKeyDiscoverRing() {
        return this.getBooleanValue("key_discover_ring ", false);
    }

    public void setKeyVisibleRing(boolean hasShownDiscoverRing) {
        this.setBooleanValue("key_discover_ring_visible", hasShownDiscoverRing);
    }

    /**
     * An unset key reads as false.
     */
    public boolean getKeyVisibleRing() {
        return this.getBooleanValue("key_discover_ring_visible", false);
    }

    public void setKeyTabModlueTime(long time) {
        this.setLongValue("key_tab_mouble_time", time);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public long getKeyTabModlueTime() {
        return this.getLongValue("key_tab_mouble_time", 0);
    }

    public void setKeyWifiLaterDownloadWarnbar(boolean isShow) {
        this.setBooleanValue("key_wifi_later_download_warnbars_show", isShow);
    }

    /**
     * An unset key reads as false.
     */
    public boolean getWifiLaterDownloadWarnbarHasShow() {
        return this.getBooleanValue("key_wifi_later_download_warnbars_show", false);
    }

    public void setUpgradeInstallType(int type) {
        this.setIntValue("upgrade_install_type", type);
    }

    /**
     * No default is passed, so an unset type comes from the one-argument getIntValue.
     */
    public int getUpgradeInstallType() {
        return this.getIntValue("upgrade_install_type");
    }

    /**
     * Despite its verb-like name, this only stores the flag. isShowSuprise reads true until a
     * false is written here.
     */
    public void showSuprise(boolean isConsult) {
        this.setBooleanValue("show_suprise", isConsult);
    }

    public boolean isShowSuprise() {
        return this.getBooleanValue("show_suprise", true);
    }

    public void setSexSearchSwtich(boolean isOn) {
        this.setBooleanValue("sex_search_switch_filter", isOn);
    }

    /**
     * An unset key reads as false.
     */
    public boolean getSexSearchSwitchEnable() {
        return this.getBooleanValue("sex_search_switch_filter", false);
    }
}
