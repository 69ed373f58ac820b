/*
 * Holds one user's login inputs plus device details and packs them into the request bytes
 * LoginAction writes to the login server.
 */
package com.evsavel.starpoker.util.login;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zennebex.net.I366PickUtil;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.LoginUtil;

public class LoginParams {

    private int loginType;
    private String loginToken;
    private String userPhoneNumber;
    private String userPreferNick;
    private String userPhoneCountryCode;//注册的国家区号

    /**
     * Static, so device details are read once and shared by all later instances.
     */
    private static String deviceMac;
    private static String deviceIMSI;
    private static String deviceResolution;
    private static String deviceModel;
    private static String deviceVersion;

    public LoginParams(Context context, int loginType, String token, String phone, String preferNick) {
        this(context, loginType, token, phone, preferNick, null);
    }

    public LoginParams(Context context, int loginType, String token, String phone, String preferNick, String countryCode) {
        this.loginType = loginType;
        this.loginToken = token;
        // Null or empty phone, nick and country code become "" before packing; the token is kept
        // as given.
        this.userPhoneNumber = TextUtils.isEmpty(phone) ? "" : phone;
        this.userPreferNick = TextUtils.isEmpty(preferNick) ? "" : preferNick;
        this.userPhoneCountryCode = TextUtils.isEmpty(countryCode) ? "" : countryCode;
        initDeviceInfo(context);
    }

    /**
     * The last two packAll arguments are fixed at 1 and 0 here, while LoginAction's resource
     * request passes 2 and the user id.
     */
    byte[] getRequestData() {
        // field id, value, data type (0 = int, 2 = string)
        byte[] data = I366PickUtil.packAll(new Object[][]{
                {60, loginType, 0},
                {131, loginToken, 2},
                {132, deviceMac, 2},
                {133, deviceIMSI, 2},
                {134, deviceResolution, 2},
                {135, deviceModel, 2},
                {136, deviceVersion, 2},
                {137, userPhoneNumber, 2},
                {138, userPreferNick, 2},
                {139, userPhoneCountryCode, 2},
        }, 1, 0);

        return data;
    }

    private void initDeviceInfo(Context context) {
        // deviceModel acts as the filled-once marker: once it is set, device info from later
        // contexts is ignored.
        if(TextUtils.isEmpty(deviceModel)) {
            deviceMac = LoginUtil.getLocalMacAddress(context);
            deviceIMSI = Function.getImsi(context);
            // Height, then "*", then width, e.g. "1920*1080" when they return 1920 and 1080.
            deviceResolution = Data.getHeight() + "*" + Data.getWith();
            deviceModel = Build.BRAND + "_" + Build.MODEL;
            deviceVersion = Build.VERSION.RELEASE;
        }
    }
}
