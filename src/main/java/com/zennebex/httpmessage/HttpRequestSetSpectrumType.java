/*
 * Sends a GET request that sets the collect flag of a hand for the current user and posts the
 * server status as a Message with what 209 on the default EventBus. On success it also saves the
 * returned spectrum count in the shared Data map. The constructor builds the parameters, onSetup
 * builds the URL, and parseResult delegates to parseValue.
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

public class HttpRequestSetSpectrumType extends HttpRequestTask {
    private static final String TAG = "HttpRequestSetSpectrumType";
    private Map<String, String> params;
    private static final String LOCAL_URL = "api/report/collect_spectrum";


    public HttpRequestSetSpectrumType(Context context, String handid, int type) {
        super(context);
        int id = Data.getUserId();
        if (Data.getUserId() == 0) {
            id = MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(id));
        params.put("hand_id", handid);
        // The int type is sent as is_collect in decimal text, e.g. 1 becomes "1".
        params.put("is_collect", String.valueOf(type));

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
            Message msg = Message.obtain(null, 209, status, 0);
            if (status == 0) {
                // The count is stored before the message is posted, so a subscriber reacting to
                // status 0 can read the new value. If spectrum_count is missing, getInt throws,
                // nothing is posted and false is returned.
                Data.getMydata().put("spectrum_count", jsonObject.getInt("spectrum_count"));
            }
            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
