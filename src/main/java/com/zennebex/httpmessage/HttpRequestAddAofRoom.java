/*
 * Builds a GET request that enters an AOF room, then turns the JSON reply into shared room state
 * and an EventBus message. The constructor gathers the query parameters, and onSetup joins them
 * onto BaseUrl plus api/aof/enter. parseResult hands the reply text to parseValue. On status 0,
 * parseValue fills a room map, sets Data.isAofRoom and stores the game server address and the map
 * in Data. For any status that parses, it then posts message 181.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;
import android.util.Log;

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
 * Joins the AOF room of the given id with club_id. On success it stores room settings and the
 * game server address and sets Data.isAofRoom.
 */
public class HttpRequestAddAofRoom extends HttpRequestTask {
    private static final String TAG = "HttpRequestAddAofRoom";
    private static final String LOCAL_URL = "api/aof/enter";
    /**
     * Filled once by the constructor and read by onSetup when it builds the URL.
     */
    private Map<String, String> params;
    
    public HttpRequestAddAofRoom(Context cxt, int room_path, int room_id, int clubId) {
        super(cxt);
        int uid = Data.getUserId();
        // A user id of 0 means none is held in memory, so the stored login id is sent instead and
        // a SendPackageFail network error is posted. The request is still built.
        if (Data.getUserId() == 0) {
            uid = MySharedPreferences.getLoginUserId(cxt);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(uid));
        params.put("room_id", String.valueOf(room_id));
        params.put("room_path", String.valueOf(room_path));
        params.put("club_id",String.valueOf(clubId));
    }

    @Override
    protected boolean parseResult(String data, boolean fromCache) {
        // fromCache is ignored, so a cached reply takes the same path as a fresh one.
        return parseValue(data);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    private boolean parseValue(String data) {
        Log.d("shortCard", data);
        try {
            JSONObject jsonObj = new JSONObject(data);
            int qianzhu = 0;
            // A missing or non-integer status throws, so the catch returns false and no message is
            // posted.
            int status = jsonObj.getInt("status");
            if (0 == status){
                HashMap<String,Object> hashMap = new HashMap<String, Object>();
                hashMap.put("status",jsonObj.getInt("status"));
                // Keys read with getInt or getString must be present; a missing one throws before
                // anything is stored in Data. Keys read with optInt or optString fall back to 0 or
                // an empty string.
                hashMap.put("room_master", jsonObj.getInt("room_master"));
                hashMap.put("room_master_id", jsonObj.getInt("room_master_id"));
                hashMap.put("room_id", jsonObj.getInt("room_id"));
                hashMap.put("room_path", jsonObj.getInt("room_path"));
                hashMap.put("charge", jsonObj.getInt("charge"));
                hashMap.put("carry_small", jsonObj.getInt("carry_small"));
                hashMap.put("carry_big", jsonObj.getInt("carry_big"));
                hashMap.put("game_time", jsonObj.getInt("game_time"));
                hashMap.put("control", jsonObj.getInt("control"));
                hashMap.put("small_blind", jsonObj.getInt("small_blind"));
                hashMap.put("room_status", jsonObj.getInt("room_status"));
                hashMap.put("room_name", jsonObj.getString("room_name"));
                hashMap.put("room_create_time", jsonObj.getString("room_create_time"));
                hashMap.put("min_take_in_rate", jsonObj.getInt("min_take_in_rate"));
                hashMap.put("max_take_in_rate", jsonObj.getInt("max_take_in_rate"));
                hashMap.put("adv_setting", jsonObj.getInt("adv_setting"));
                // The reply key insurance is stored as insurance_mode, and qianzhu below as
                // group_bet, so readers of the room map must use the stored names.
                hashMap.put("insurance_mode", jsonObj.optInt("insurance"));
                hashMap.put("room_type", jsonObj.optInt("room_type"));
                hashMap.put("player_count", jsonObj.optInt("player_count"));
                hashMap.put("shortest_time", jsonObj.optInt("shortest_time"));
                hashMap.put("ip_restrict",jsonObj.optInt("ip_restrict"));
                hashMap.put("gps_restrict",jsonObj.optInt("gps_restrict"));
                qianzhu = jsonObj.getInt("qianzhu");
                hashMap.put("group_bet",qianzhu);
                hashMap.put("straddle", jsonObj.optInt("straddle"));
                hashMap.put("muck_switch", jsonObj.optInt("muck_switch"));
                hashMap.put("isjackpot", jsonObj.optInt("isjackpot"));
                hashMap.put("maxbring", jsonObj.optInt("maxbring"));
                hashMap.put("poolrate", jsonObj.optInt("poolrate"));
                hashMap.put("userpoolrate", jsonObj.optInt("userpoolrate"));
                hashMap.put("clubName",jsonObj.optString("clubName"));
                hashMap.put("clubId",jsonObj.optInt("clubId"));
                hashMap.put("shortCard",jsonObj.optInt("shortCard"));
                hashMap.put("dealer_twoqz",jsonObj.optInt("dealer_twoqz"));
                hashMap.put("show_card",jsonObj.optInt("show_card"));
                hashMap.put("take_out",jsonObj.optInt("take_out"));
                hashMap.put("keep_chip",jsonObj.optString("keep_chip"));
                hashMap.put("bring_out",jsonObj.optString("bring_out"));
                // The flag is set before room_ip and room_port are read. If either is missing, the
                // flag stays true while the server and room map keep their old values and false is
                // returned.
                Data.isAofRoom = true;
                Object[] serverInfo = new Object[]{jsonObj.getString("room_ip"),jsonObj.getInt("room_port")};
                Data.setGameServer(serverInfo);
                Data.setCreateRoomData(hashMap);
            }
            // Posted for every parsed status: arg1 is the status and arg2 the qianzhu value, which
            // stays 0 unless status is 0. For example, status 0 with qianzhu 2 gives arg1 0 and
            // arg2 2.
            Message msg = Message.obtain(null, 181, status,qianzhu);
            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
