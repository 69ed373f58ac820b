/*
 * Sends a GET request that sets a name for a hand, identified by hand id, for the current user. It
 * then posts the server's status as a Message with what 210 on the default EventBus. The
 * constructor gathers user_id, hand_id and name, onSetup builds the URL, and parseResult forwards
 * the reply to parseValue.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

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

public class HttpRequestSetSpectrumName extends HttpRequestTask {
    private static final String TAG = "HttpRequestSetSpectrumName";
    private Map<String, String> params;
    private static final String LOCAL_URL = "api/report/spectrum_setting";


    public HttpRequestSetSpectrumName(Context context, String handid,String name) {
        super(context);
        int id = Data.getUserId();
        // A zero id in Data falls back to the stored login id and posts a SendPackageFail event.
        // The request goes on either way.
        if (Data.getUserId() == 0) {
            id = MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(id));
        params.put("hand_id", handid);
        params.put("name", name);

    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());

    }

    @Override
    protected boolean parseResult(String JsonStr, boolean isCache) {
        return parseValue(JsonStr);
    }

    //接收服务器返回的数据
    private boolean parseValue(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            int status = jsonObject.getInt("status");
            // Only the status travels, in arg1, and obj stays null. An unparsable reply or a
            // missing status posts nothing and returns false.
            Message msg = Message.obtain(null, 210, status, 0);

            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
