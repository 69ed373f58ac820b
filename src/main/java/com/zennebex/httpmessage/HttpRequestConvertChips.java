/*
 * Sends a GET request to the chip exchange endpoint with the user id and the idou, chip and type
 * values as query parameters, then applies the reply to the shared user data. The constructor
 * builds the parameter map, onSetup turns it into the full URL, and parseResult hands the body to
 * parseValue. On status 0 the returned chips and idou overwrite the values in Data.getMydata(),
 * and the type chosen at construction decides whether the VIP flag is set. For any reply that
 * parses, an EventBus Message with what 98 and arg1 set to the status is posted.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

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

public class HttpRequestConvertChips extends HttpRequestTask
{
    private static final String LOCAL_URL = "api/chip/exchange";
    private static final String TAG = "HttpRequestConvertChips";

    private Map<String, String> params;

    /**
     * Kept from the constructor so parseValue can check it once the reply arrives; the same value
     * also goes out as the type query parameter.
     */
    private int type;

    public HttpRequestConvertChips(Context ctx, int numberType, int idou, int chip)
    {
        super(ctx);

        type = numberType;

        // When the in-memory id is 0, the id saved at login is used instead and a SendPackageFail
        // network error event is posted, but the map is still filled and the request is still
        // built with that id.
        int userId = Data.getUserId();
        if (Data.getUserId() == 0)
        {
            userId = MySharedPreferences.getLoginUserId(ctx);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("idou", String.valueOf(idou));
        params.put("chip", String.valueOf(chip));
        params.put("type", String.valueOf(type));
    }

    @Override
    protected boolean parseResult(String strResponse, boolean fromCache)
    {
        return parseValue(strResponse);
    }

    @Override
    protected void onSetup()
    {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(this.BaseUrl + LOCAL_URL, params).toString());
    }

    private boolean parseValue(String content)
    {
        try
        {
            JSONObject obj = new JSONObject(content);
            int status = obj.getInt("status");

            if (status == 0)
            {
                Data.getMydata().put("chips", obj.getString("chip"));
                Data.getMydata().put("idou", obj.getString("idou"));

                // This key is read after chips and idou are stored. A response without it yields
                // an empty end time, and the event is still posted.
                String endTime = obj.optString("vip_end_time");

                if (type==5 || type == 6) {
                    Data.getMydata().put("isVip", "1");
                    MainData.isVip = "1";
                }

                if (!TextUtils.isEmpty(endTime))
                    Data.getMydata().put("vip_end_time", endTime);
            }

            // Posted for both status 0 and non-zero status; a JSON error skips it and the method
            // returns false.
            EventBus.getDefault().post(Message.obtain(null, 98, status, 0));

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            LogUtils.e(TAG, "parseValue err:" + e.getMessage());

        }

        return false;
    }
}
