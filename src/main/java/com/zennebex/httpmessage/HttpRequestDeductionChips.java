/*
 * Sends a GET with the user, the type and the emoji index, writes the returned chip count into the
 * user data map on success, and then posts the status.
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
 * Charges the chips of a table emoji. On success the user's chips take the returned balance;
 * message 195 carries the status in arg1.
 */
public class HttpRequestDeductionChips extends HttpRequestTask {

    private static final String TAG = "HttpRequestDeductionChips";
    private static final String LOCAL_URL = "api/chip/deduct";

    private Map<String, String> params = new HashMap<String, String>();

    public HttpRequestDeductionChips(Context ctx, int type, int emojiIndex) {
        super(ctx);
        params.put("user_id", String.valueOf(Data.getUserId()));
        params.put("type", String.valueOf(type));
        params.put("emoji", String.valueOf(emojiIndex));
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
            int status = root.getInt("status");
            // Skipped when no user data is loaded; message 195 is still posted with the status.
            if (status == 0 && Data.getMydata() != null) {
                // A status-0 reply without "chip" throws before the post, so no message is sent
                // and false is returned. The update comes before the post, so listeners read the
                // new balance.
                Data.getMydata().put("chips", root.getInt("chip"));
            }
            EventBus.getDefault().post(Message.obtain(null, 195, status, 0));
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
