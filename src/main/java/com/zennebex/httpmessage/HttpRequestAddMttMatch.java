/*
 * Builds a GET request that enters an MTT, sending user_id, room_id and room_path as query
 * parameters on api/mtt/enter. parseResult passes the reply to parseValue. On status 0, parseValue
 * stores a small room map and the game server address in Data. For any status that parses, it
 * posts message 503.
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

/**
 * Joins an MTT from a list or a reminder by room_path and room_id, answered with message 503. On success it stores the returned room
 * data and the game server address in Data.
 */
public class HttpRequestAddMttMatch extends HttpRequestTask {
    private static final String TAG = "HttpRequestAddMttMatch";
    private static final String LOCAL_URL = "api/mtt/enter";
    private Map<String, String> params;

    public HttpRequestAddMttMatch(Context cxt, int room_path, int room_id) {
        super(cxt);
        int uid = Data.getUserId();
        // With no user id in memory, the stored login id is used and a SendPackageFail error is
        // posted. The request still proceeds.
        if (Data.getUserId() == 0) {
            uid = MySharedPreferences.getLoginUserId(cxt);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(uid));
        params.put("room_id", String.valueOf(room_id));
        params.put("room_path", String.valueOf(room_path));
    }

    @Override
    protected boolean parseResult(String data, boolean fromCache) {
        return parseValue(data);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    private boolean parseValue(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // A missing status throws, so false is returned and no message is posted.
            int status = jsonObj.getInt("status");
            if (0 == status){
                HashMap<String,Object> hashMap = new HashMap<String, Object>();
                // Only these five room keys are required. Unlike the create-room and AOF replies,
                // no status key is stored in the map.
                hashMap.put("room_master",jsonObj.getInt("room_master"));
                hashMap.put("room_master_id",jsonObj.getInt("room_master_id"));
                hashMap.put("room_id",jsonObj.getInt("room_id"));
                hashMap.put("room_path",jsonObj.getInt("room_path"));
                hashMap.put("mtt_status",jsonObj.getInt("mtt_status"));
                hashMap.put("mtt_name",jsonObj.optString("mtt_name"));
                hashMap.put("mtt_type",jsonObj.optInt("mtt_type"));
                // room_ip and room_port are optional here, so a reply without them stores an empty
                // host and port 0 rather than failing.
                Object[] serverInfo = new Object[]{jsonObj.optString("room_ip"),jsonObj.optInt("room_port")};
                Data.setGameServer(serverInfo);
                Data.setCreateRoomData(hashMap);
            }
            // arg1 is the status and arg2 is always 0. Data.isAofRoom is not touched by this
            // request.
            Message msg = Message.obtain(null, 503, status,0);
            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
