/*
 * Sends a GET with the user id and, when the reply's status is 0, posts the club and friend counts
 * on the EventBus.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.ui.base.Data;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Fetches the unread club and friend request counts and posts message 223 with them in arg1 and
 * arg2.
 */
public class HttpRequestGetIMUnreadNum extends HttpRequestTask {

    private static final String TAG = "HttpRequestGetIMUnreadNum";
    private static final String LOCAL_URL = "api/message/unread";

    private Map<String, String> params = new HashMap<String, String>();

    public HttpRequestGetIMUnreadNum(Context ctx) {
        super(ctx);
        params.put("user_id", String.valueOf(Data.getUserId()));
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    @Override
    protected boolean parseResult(String result, boolean isCache) {
        try {
            JSONObject root = new JSONObject(result);
            // A non-zero status still returns true but posts nothing, so listeners only ever see
            // counts from successful replies.
            if (root.getInt("status") == 0) {
                // optInt gives 0 for a missing count, so a reply of {"status":0,"club":3} posts
                // arg1 = 3, arg2 = 0.
                EventBus.getDefault().post(Message.obtain(null, 223, root.optInt("club"), root.optInt("friend")));
            }
            return true;
        } catch (Exception e) {
            // Unparseable JSON or a missing status ends here, returning false with no message.
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
