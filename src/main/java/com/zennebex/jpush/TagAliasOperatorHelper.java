/*
 * Holds a single application context for JPush alias calls and uploads the device's registration
 * id together with the user id, language and device type. init must run before setAliasAction;
 * uploadPushInfo takes its own context and skips the upload once the stored flag says it
 * succeeded.
 */
package com.zennebex.jpush;

import android.content.Context;
import android.util.Log;

import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.UserRequest;
import com.evsavel.starpoker.ui.base.Data;
import com.zennebex.preference.StorePreferences;

import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds the logged-in user to JPush: sets the alias and reports the registration id to the server
 * once.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";
    private static final int DEVICE_TYPE_ANDROID = 1;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private Context context;

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            // The application context is kept so the singleton does not hold on to an activity; a
            // null argument leaves any earlier context in place.
            this.context = context.getApplicationContext();
        }
    }

    public void setAliasAction(int sequence, String alias) {
        if (context == null) {
            Log.w(TAG, "setAliasAction before init");
            return;
        }
        JPushInterface.setAlias(context, sequence, alias);
    }

    public void uploadPushInfo(Context context, String registrationId) {
        final StorePreferences preferences = StorePreferences.getInstance(context);
        if (registrationId == null || registrationId.isEmpty() || preferences.hasPostPushUserInfo()) {
            return;
        }
        // 0 when the device's default language is Chinese, 1 for every other language.
        int lanType = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? 0 : 1;
        UserRequest.uploadPushInfo(context, Data.getUserId(), lanType, DEVICE_TYPE_ANDROID, registrationId,
                new BaseRequest.HttpResponse() {
                    @Override
                    public void success(int statusCode, String result) {
                        // The flag is set only here, so a failed upload is tried again on the next
                        // call.
                        preferences.setHasPostPushUserInfo(true);
                    }

                    @Override
                    public void fail(int statusCode, Exception e, String errMsg) {
                        Log.w(TAG, "upload push info failed: " + errMsg);
                    }
                });
    }
}
