/*
 * Enters a room through api/bigpineapple/enter and loads the room's settings from the JSON reply
 * into Data. The constructor puts user id, room id and room path into a query map, which onSetup
 * turns into a GET URL on BaseUrl. parseResult forwards the body to parseValue. On status 0 it
 * fills a settings map for Data.setCreateRoomData and stores the ip/port pair with
 * Data.setGameServer. A Message with code 902 and the status in arg1 is then posted on EventBus.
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

public class HttpRequestAddPineapple extends HttpRequestTask {
    private static final String TAG = "HttpRequestAddPineapple";
    private static final String LOCAL_URL = "api/bigpineapple/enter";
    private Map<String, String> params;
    
    /**
     * Unlike the Omaha and room requests, no club id is sent. A user id of 0 in Data falls back to
     * the id saved at login and posts a SendPackageFail NetworkErrorInfo.
     */
    public HttpRequestAddPineapple(Context cxt, int room_path, int room_id) {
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
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    private boolean parseValue(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            int status = jsonObj.getInt("status");
            // Non-zero status leaves Data as it was and only posts the message.
            if (0 == status){
                HashMap<String,Object> hashMap = new HashMap<String, Object>();
                hashMap.put("status",jsonObj.getInt("status"));
                hashMap.put("room_master",jsonObj.getInt("room_master"));
                hashMap.put("room_id",jsonObj.getInt("room_id"));
                hashMap.put("room_path",jsonObj.getInt("room_path"));
                hashMap.put("charge",jsonObj.getInt("charge"));
                hashMap.put("game_time",jsonObj.getInt("game_time"));
                hashMap.put("player_count", jsonObj.optInt("player_count"));
                hashMap.put("control",jsonObj.getInt("control"));
                // The reply names this value blind, but it is stored under small_blind, the key
                // the Omaha and room requests fill.
                hashMap.put("small_blind",jsonObj.getInt("blind"));
                hashMap.put("room_status",jsonObj.getInt("room_status"));
                hashMap.put("room_name",jsonObj.getString("room_name"));
                hashMap.put("room_create_time",jsonObj.getString("room_create_time"));
                hashMap.put("min_take_in_rate",jsonObj.getInt("min_take_in_rate"));
                hashMap.put("max_take_in_rate",jsonObj.getInt("max_take_in_rate"));
                hashMap.put("adv_setting",jsonObj.getInt("adv_setting"));
                // room_master_id is required even though it is read late. A missing value still
                // aborts before any Data update.
                hashMap.put("room_master_id",jsonObj.getInt("room_master_id"));
                hashMap.put("room_type",jsonObj.optInt("room_type"));
                hashMap.put("ip_restrict",jsonObj.optInt("ip_restrict"));
                hashMap.put("gps_restrict",jsonObj.optInt("gps_restrict"));
                hashMap.put("mode",jsonObj.optInt("mode"));
                // insurance_mode is always 0 for this room rather than read from the reply.
                hashMap.put("insurance_mode", 0);
                // getString/getInt make the address required. They run before setGameServer, so a
                // missing address leaves Data untouched.
                Object[] serverInfo = new Object[]{jsonObj.getString("room_ip"),jsonObj.getInt("room_port")};
                Data.setGameServer(serverInfo);
                Data.setCreateRoomData(hashMap);
            }
            // arg2 is always 0 here; only arg1 carries the status.
            Message msg = Message.obtain(null, 902, status,0);
            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
