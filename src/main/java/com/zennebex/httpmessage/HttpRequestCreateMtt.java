/*
 * Builds a GET request to the mtt create endpoint from the tournament options and reports the
 * server's answer on EventBus. The constructor fills the parameter map, onSetup turns it into the
 * URL and logs it, and parseResult passes the body to parseValue, which logs it too. No shared
 * Data is updated. Only a Message with what 501, arg1 the status and arg2 the returned id is
 * posted.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

import com.bd.mobogame.im.utils.LogUtil;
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

public class HttpRequestCreateMtt extends HttpRequestTask
{

    private static final String LOCAL_URL = "api/mtt/create";

    private static final String TAG = "HttpRequestCreateMtt";

    private Map<String, String> params;

    public HttpRequestCreateMtt(Context ctx, String name, int startTime, int upperLimit, int type,
                                int control, int initialChip, int updateCycle, int blindType,
                                int bonusType, int allowRebuy, int maxLevel,
                                int rebuyTimes, int allowAppend)
    {
        super(ctx);

        // The creator goes out as creatorID rather than user_id. If Data holds no id (0), the
        // saved login id is used and a SendPackageFail error event is posted first, but the
        // request is still built.
        int creatorID = Data.getUserId();
        if (Data.getUserId() == 0)
        {
            creatorID = MySharedPreferences.getLoginUserId(ctx);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("creatorID", String.valueOf(creatorID));
        params.put("name", name);
        params.put("startTime", String.valueOf(startTime));
        params.put("upperLimit", String.valueOf(upperLimit));
        params.put("type", String.valueOf(type));
        params.put("isControl", String.valueOf(control));
        params.put("initialChip", String.valueOf(initialChip));
        params.put("updateCycle", String.valueOf(updateCycle));
        params.put("blindType", String.valueOf(blindType));
        params.put("bonusType", String.valueOf(bonusType));
        params.put("allowRebuy", String.valueOf(allowRebuy));
        params.put("maxLevel", String.valueOf(maxLevel));
        params.put("rebuyTimes", String.valueOf(rebuyTimes));
        params.put("allowAppend", String.valueOf(allowAppend));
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
        StringBuffer urlSb = Data.appendUrlParam(this.BaseUrl + LOCAL_URL, params);
        setUrl(urlSb.toString());

        LogUtil.d(TAG, "Request--> "+urlSb.toString());
    }

    private boolean parseValue(String content)
    {
        LogUtil.d(TAG, "Response--> "+content);
        try
        {
            JSONObject obj = new JSONObject(content);

            // id is read before status, and both use getInt, so a reply without id throws even
            // when its status reports a failure, and no event is posted.
            int id = obj.getInt("id");
            int status = obj.getInt("status");


            EventBus.getDefault().post(Message.obtain(null, 501, status, id));

            // true only means the reply parsed; the server's own status travels only in the posted
            // Message.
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
