/*
 * Enters a room through api/sng/enter and shares the JSON reply both through Data and through the
 * posted event. The constructor fills a query map with user id, room id and room path. onSetup
 * builds and logs the GET URL, and parseResult passes the body to parseValue, which logs it. On
 * status 0 a settings map goes to Data.setCreateRoomData and onto the message, and the ip/port
 * pair goes to Data.setGameServer. A Message with code 702 and the status in arg1 is posted on
 * EventBus.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;
import android.util.Log;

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

public class HttpRequestAddSng extends HttpRequestTask {
    private static final String TAG = "HttpRequestAddSng";
    private static final String LOCAL_URL = "api/sng/enter";
    private Map<String, String> params;
    
    /**
     * User id 0 in Data falls back to the saved login id and posts a SendPackageFail
     * NetworkErrorInfo.
     */
    public HttpRequestAddSng(Context cxt, int room_path, int room_id) {
        super(cxt);
        int uid = Data.getUserId();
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
        // appendUrlParam returns a StringBuffer. It is kept in a variable so the same URL can be
        // both set and logged.
        StringBuffer builder = Data.appendUrlParam(BaseUrl + LOCAL_URL, params);
        setUrl(builder.toString());
        LogUtil.d(TAG, "Request--> " + builder.toString());
    }

    private boolean parseValue(String data) {
        LogUtil.d(TAG, "Response--> " + data);
        try {
            JSONObject jsonObj = new JSONObject(data);
            int status = jsonObj.getInt("status");
            // The message is built before the status check. A failed status is posted with obj
            // left null, and a successful one gets the map attached below.
            Message msg = Message.obtain(null, 702, status, 0);
            if (0 == status) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // Most fields here use get*, so the reply must carry each of them. Only
                // gps_restrict and muck_switch may be missing, and they default to 0.
                hashMap.put("name",jsonObj.getString("name"));
                hashMap.put("room_master_id",jsonObj.getInt("room_master_id"));
                hashMap.put("room_id",jsonObj.getInt("room_id"));
                hashMap.put("player_count",jsonObj.getInt("player_count"));
                hashMap.put("in_chip",jsonObj.getInt("in_chip"));
                hashMap.put("type",jsonObj.getInt("type"));
                hashMap.put("room_path",jsonObj.getInt("room_path"));
                hashMap.put("control",jsonObj.getInt("control"));
                hashMap.put("room_type",jsonObj.getInt("room_type"));
                hashMap.put("apply_player",jsonObj.getInt("apply_player"));
                hashMap.put("apply_status",jsonObj.getInt("apply_status"));
                hashMap.put("room_status",jsonObj.getInt("room_status"));
                hashMap.put("gps_restrict",jsonObj.optInt("gps_restrict"));
                // The address is required. It is read before setGameServer, and only opt lookups
                // follow, so no later key can fail after Data is touched.
                Object[] serverInfo = new Object[]{jsonObj.getString("room_ip"),jsonObj.getInt("room_port")};
                Data.setGameServer(serverInfo);
                hashMap.put("muck_switch",jsonObj.optInt("muck_switch"));
                Log.d("HttpRequestAddSng", "parseValue: " + jsonObj.optInt("muck_switch"));
                Data.setCreateRoomData(hashMap);
                // Listeners get the same map given to setCreateRoomData, so they can read the room
                // fields straight from the event.
                msg.obj = hashMap;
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
