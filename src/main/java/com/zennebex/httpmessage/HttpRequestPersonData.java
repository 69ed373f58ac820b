/*
 * Fetches one user's profile from the customer detail endpoint with a GET request and turns the
 * JSON reply into a flat map of typed values. A constructor builds the query parameters, onSetup
 * turns them into the URL, and parseResult passes each reply, from the network or the cache, to
 * parseValue. On status 0 the map is stored in Data, either as the current user's data or as
 * another person's, depending on isMydata. A Message carrying the status is posted on EventBus
 * whenever the status can be read. A parse error before that point posts nothing and returns
 * false.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.api.MainData;
import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class HttpRequestPersonData extends HttpRequestTask {
    private static final String TAG = "HttpRequestPersonData";
    private static final String LOCAL_URL = "api/customer/detail";
    /**
     * Query parameters, filled once in the constructor and read by onSetup when the URL is built.
     */
    private Map<String, String> params;
    /**
     * Selects where a parsed profile is stored: true uses Data.setMyData and false uses
     * Data.setOtherPeopleData. It defaults to true, so the single-argument constructor stores into
     * the current user's data.
     */
    private boolean isMydata = true;

    /**
     * Requests the current user's own profile, so user_id and operator_id carry the same id.
     */
    public HttpRequestPersonData(Context context) {
        super(context);
        int userId = Data.getUserId();
        // When Data holds no user id (0), the id saved at login is read from preferences and a
        // SendPackageFail network-error event is posted. The request is still built with that
        // fallback id.
        if (Data.getUserId() == 0) {
            userId = MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(userId));
        params.put("operator_id", String.valueOf(userId));
        // Replies may be served from and stored in the base task's cache, so parseResult can run
        // on cached text.
        setReadCache(true);
        setWriteCache(true);
    }

    /**
     * Requests the profile of userId, which is turned into text with String.valueOf, so a null
     * becomes the text "null". operator_id is the current user's id, resolved as in the other
     * constructor.
     */
    public HttpRequestPersonData(Context context, Object userId, boolean isMydata) {
        super(context);
        int user_id = Data.getUserId();
        if (Data.getUserId() == 0) {
            user_id = MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        // The field ends up as the opposite of the argument. Passing true stores the result as
        // another person's data, while passing false keeps the default true and stores it as the
        // current user's.
        if (isMydata) {
            this.isMydata = false;
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(userId));
        params.put("operator_id", String.valueOf(user_id));
        setReadCache(true);
        setWriteCache(true);
    }

    @Override
    protected boolean parseResult(String data, boolean fromCache) {
        return parseValue(data);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        // The URL is the base address plus the endpoint path, with params appended as query
        // parameters by Data.appendUrlParam.
        StringBuffer urlBuffer = Data.appendUrlParam(BaseUrl + LOCAL_URL, params);
        setUrl(urlBuffer.toString());
    }

    private boolean parseValue(String s) {
        Log.d("PersonDta", s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getInt throws when status is missing or not a number, which lands in the catch and
            // returns false with no event posted.
            int status = jsonObject.getInt("status");
            Log.d(TAG, "HttpRequestPersonData status =" + status);
            // Only status 0 builds and stores the map; any other status skips it but still posts
            // the event below.
            if (0 == status) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("status", status);
                // Required fields use getInt or getString, so one missing field aborts the whole
                // parse. Some keys are renamed on the way, e.g. chip becomes chips, pool_cnt
                // becomes poolcnt and person_sign becomes personal_sign.
                map.put("sex", jsonObject.getInt("sex"));
                map.put("level_index", jsonObject.getInt("level_index"));
                map.put("vip", jsonObject.getString("vip"));
                map.put("nick", jsonObject.getString("nick"));
                map.put("head_pic_name", jsonObject.getString("head_pic_name"));
                map.put("chips", jsonObject.getInt("chip"));
                map.put("idou", jsonObject.getInt("idou"));
                map.put("lose_number", jsonObject.getInt("lose_number"));
                map.put("win_number", jsonObject.getInt("win_number"));
                map.put("poolcnt", jsonObject.getInt("pool_cnt"));
                map.put("gamecnt", jsonObject.getInt("game_cnt"));
                map.put("personal_sign", jsonObject.getString("person_sign"));
                map.put("modify_nick_num", jsonObject.getInt("modify_nick_num"));
                map.put("everyday_chip", jsonObject.getInt("everyday_chip"));
                map.put("spectrum_count", jsonObject.getInt("spectrum_count"));
                map.put("spectrum_count",
                        jsonObject.getInt("spectrum_count"));
                // optInt yields 0 when member is absent, so this key is always present in the map.
                map.put("member", jsonObject.optInt("member"));
                // Optional keys are added only when their text is non-empty; optString returns an
                // empty string for a missing key, so absent keys are left out of the map.
                if (!TextUtils.isEmpty(jsonObject.optString("isClubMember"))) {
                    // The check is made on the text, but getInt then needs a number, so a
                    // non-numeric value throws and fails the parse.
                    map.put("isClubMember", jsonObject.getInt("isClubMember"));

                }
                if (!TextUtils.isEmpty(jsonObject.optString("isClubManager"))) {
                    map.put("isClubManager", jsonObject.getInt("isClubManager"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("clubManager"))) {
                    map.put("clubManager", jsonObject.getString("clubManager"));
                }
                map.put("referrals", jsonObject.getString("referrals"));
                if (!TextUtils.isEmpty(jsonObject.optString("phone"))) {
                    map.put("phone", jsonObject.getString("phone"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("alias"))) {
                    map.put("alias", jsonObject.optString("alias").toString());
                }
                if (!TextUtils.isEmpty(jsonObject.optString("bonus"))) {
                    map.put("bonus", jsonObject.optString("bonus").toString());
                }
                if (!TextUtils.isEmpty(jsonObject.optString("isVip"))) {
                    map.put("isVip", jsonObject.optString("isVip").toString());
                    // isVip is also copied into the shared MainData, before the map itself is
                    // stored.
                    MainData.isVip = jsonObject.optString("isVip").toString();
                }
                // MainData.mUserId is set from Data on every successful parse, whether the profile
                // is the user's own or another person's.
                MainData.mUserId = Data.getUserId();
                if (!TextUtils.isEmpty(jsonObject.optString("vip_end_time"))) {
                    map.put("vip_end_time", jsonObject.optString("vip_end_time").toString());
                }
                map.put("viewcards", jsonObject.optInt("viewcards"));
                if (isMydata) {
                    Data.setMyData(map);
                } else {
                    Data.setOtherPeopleData(map);
                }
            }
            // Posted with what set to 32 and arg1 set to the status, for success and non-zero
            // statuses alike. The message carries no object, so the parsed profile is reachable
            // only through Data.
            EventBus.getDefault().post(Message.obtain(null, 32, status, 0));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }
}
