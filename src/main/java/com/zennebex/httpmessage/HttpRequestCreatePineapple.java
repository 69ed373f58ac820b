/*
 * Creates a bigpineapple room through a GET request and, on success, records the returned room
 * settings and game server address in Data. The constructor fills the parameter map, onSetup
 * appends it to BaseUrl plus LOCAL_URL, and parseResult hands the reply to parseValue. Unlike the
 * aof and omaha requests, it sends blind, mode and ischange but no insurance, commission, qianzhu
 * or tribe_id. The posted Message, with what 901, carries only the status in arg1, and arg2 is
 * always 0.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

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

public class HttpRequestCreatePineapple extends HttpRequestTask
{

    private static final String LOCAL_URL = "api/bigpineapple/create";

    private static final String TAG = "HttpRequestCreatePineapple";

    private Map<String, String> params;

    public HttpRequestCreatePineapple(Context ctx, String name, int blind, int inchip, int control,
                                      int charge, int max_play_time, int min_rate, int mode,
                                      int max_rate, int advance_charge, String source_id,
                                      int source_type, int isIp, int isGps,
                                      int num, int shortesttime,int ischange)
    {
        super(ctx);

        // When Data has no user id (0), the id saved at login is used instead and a
        // SendPackageFail error event is posted, but the map is still filled and the request can
        // still run.
        int userId = Data.getUserId();

        if (Data.getUserId() == 0)
        {
            userId = MySharedPreferences.getLoginUserId(ctx);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("control", String.valueOf(control));
        params.put("name", name);
        params.put("blind", String.valueOf(blind));
        params.put("in_chip", String.valueOf(inchip));
        params.put("charge", String.valueOf(charge));
        params.put("max_play_time", String.valueOf(max_play_time));
        params.put("min_rate", String.valueOf(min_rate));
        params.put("max_rate", String.valueOf(max_rate));
        params.put("mode", String.valueOf(mode));
        params.put("advance_charge", String.valueOf(advance_charge));
        params.put("ip", String.valueOf(isIp));
        params.put("gps", String.valueOf(isGps));
        params.put("player_count", String.valueOf(num));
        params.put("shortest_time", String.valueOf(shortesttime));
        params.put("ischange",String.valueOf(ischange));
        // source and source_id are sent only for a non-empty source_id; source_type 0 maps to
        // group and any other value to club.
        if (!TextUtils.isEmpty(source_id))
        {
            params.put("source", source_type == 0 ? "group" : "club");
            params.put("source_id", source_id);
        }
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
                // Fields read with getInt or getString are required: a missing one throws, which
                // skips the Data updates and the event, and parseValue returns false. Fields read
                // with optInt default to 0.
                HashMap<String, Object> room = new HashMap<>();
                room.put("status", obj.getInt("status"));
                room.put("room_master", obj.getInt("room_master"));
                room.put("room_id", obj.getInt("room_id"));
                room.put("room_path", obj.getInt("room_path"));
                room.put("charge", obj.getInt("charge"));
                room.put("game_time", obj.getInt("game_time"));
                room.put("control", obj.getInt("control"));
                // The reply's blind value is stored under small_blind, the same map key the aof
                // and omaha requests fill from small_blind.
                room.put("small_blind", obj.getInt("blind"));
                room.put("room_status", obj.getInt("room_status"));
                room.put("room_name", obj.getString("room_name"));
                room.put("room_create_time", obj.getString("room_create_time"));
                room.put("min_take_in_rate", obj.getInt("min_take_in_rate"));
                room.put("max_take_in_rate", obj.getInt("max_take_in_rate"));
                room.put("adv_setting", obj.getInt("adv_setting"));

                room.put("room_type",obj.optInt("room_type"));
                room.put("player_count",obj.optInt("player_count"));
                room.put("ip_restrict",obj.optInt("ip_restrict"));
                room.put("gps_restrict",obj.optInt("gps_restrict"));
                // room_master_id is read with getInt, so it is required here, while the
                // neighbouring fields default to 0.
                room.put("room_master_id", obj.getInt("room_master_id"));
                room.put("mode", obj.optInt("mode"));
                // Set to 0 without reading the reply; this request sends no insurance parameter.
                room.put("insurance_mode", 0);
                // The game server address is stored as a two-element array: the room_ip string at
                // index 0 and the room_port int at index 1.
                Data.setGameServer(new Object[]{obj.getString("room_ip"), obj.getInt("room_port")});
                Data.setCreateRoomData(room);

            }

            // Posted for any parsed status; a JSON error or a missing required field skips it, and
            // the method returns false.
            EventBus.getDefault().post(Message.obtain(null, 901, status, 0));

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
