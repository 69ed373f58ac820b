/*
 * Builds the create-table query from the constructor's arguments, sends it as a GET once the task
 * is set up, and turns the JSON reply into shared room data plus one bus message. The parameter
 * map is filled once in the constructor and only read in onSetup, so every argument, including the
 * user id, is fixed when the task is created rather than when it is sent.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.ui.base.Data;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Creates an SNG with a GET request. On status 0 it stores the room id and muck_switch as the room map, then posts
 * message 701 with the status in arg1 and the new room id in arg2.
 */
public class HttpRequestCreateSng extends HttpRequestTask {

    private static final String TAG = "HttpRequestCreateSng";
    private static final String LOCAL_URL = "api/sng/create";

    private Map<String, String> params = new HashMap<String, String>();

    public HttpRequestCreateSng(Context ctx, String name, int players, int charge, int control,
                                int ip, int gps, int type, int blindType, int chatFreq,
                                String sourceId, int sourceType, int muckSwitch) {
        super(ctx);
        params.put("user_id", String.valueOf(Data.getUserId()));
        params.put("name", name);
        params.put("player_count", String.valueOf(players));
        params.put("charge", String.valueOf(charge));
        params.put("control", String.valueOf(control));
        params.put("ip", String.valueOf(ip));
        params.put("gps", String.valueOf(gps));
        params.put("type", String.valueOf(type));
        params.put("blind_type", String.valueOf(blindType));
        params.put("chat_freq", String.valueOf(chatFreq));
        params.put("muck_switch", String.valueOf(muckSwitch));
        // Source fields are sent only with a non-empty sourceId; sourceType 0 maps to "group" and
        // any other value, say 1 or 2, maps to "club".
        if (!TextUtils.isEmpty(sourceId)) {
            params.put("source", sourceType == 0 ? "group" : "club");
            params.put("source_id", sourceId);
        }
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
            // room_id is read only on success, so a failure reply without it still reaches the
            // post below, with arg2 = 0.
            int roomId = status == 0 ? root.getInt("room_id") : 0;
            if (status == 0) {
                HashMap<String, Object> room = new HashMap<String, Object>();
                room.put("room_id", roomId);
                room.put("muck_switch", root.optInt("muck_switch"));
                // Stored before the post so that listeners of 701 can already read the new room.
                Data.setCreateRoomData(room);
            }
            EventBus.getDefault().post(Message.obtain(null, 701, status, roomId));
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
