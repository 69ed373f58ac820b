/*
 * Asks the server to create a room through the aof create endpoint and, on success, stores the
 * returned room settings and game server address in Data. The constructor packs every table option
 * into a string map, onSetup appends it to BaseUrl plus LOCAL_URL as a GET query, and parseResult
 * delegates to parseValue. A status 0 reply fills a room map, sets Data.isAofRoom, records the
 * server ip and port, and saves the map with setCreateRoomData. Then a Message with what 180, arg1
 * the status and arg2 the returned qianzhu value is posted on EventBus.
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

public class HttpRequestCreateAofRoom extends HttpRequestTask
{

    private static final String LOCAL_URL = "api/aof/create";

    private static final String TAG = "HttpRequestCreateRoom";

    /**
     * Query parameters built once in the constructor and read only by onSetup.
     */
    private Map<String, String> params;

    public HttpRequestCreateAofRoom(Context ctx, String name, int groupbet, int sb_chip, int in_chip,
                                    int control, int insurance, int charge, int max_play_time,
                                    int min_rate, int max_rate, int advance_charge,
                                    String source_id, int source_type, int isIp,
                                    int isGps, int num, int commision, int straddle,
                                    int shortesttime, int tribe_id, int muckSwitch, int minPersion, int maxbring, int poolrate)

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
        params.put("insurance", String.valueOf(insurance));
        params.put("name", name);
        // The groupbet argument goes out under the key qianzhu, the same key parseValue later
        // reads back into group_bet.
        params.put("qianzhu", String.valueOf(groupbet));
        params.put("sb_chip", String.valueOf(sb_chip));
        params.put("in_chip", String.valueOf(in_chip));
        params.put("charge", String.valueOf(charge));
        params.put("max_play_time", String.valueOf(max_play_time));
        params.put("min_rate", String.valueOf(min_rate));
        params.put("max_rate", String.valueOf(max_rate));
        params.put("advance_charge", String.valueOf(advance_charge));
        params.put("ip", String.valueOf(isIp));
        params.put("gps", String.valueOf(isGps));
        params.put("player_count", String.valueOf(num));
        params.put("commission", String.valueOf(commision));
        params.put("straddle", String.valueOf(straddle));
        params.put("shortest_time", String.valueOf(shortesttime));
        params.put("muck_switch", String.valueOf(muckSwitch));
        params.put("min_persion", String.valueOf(minPersion));
        params.put("maxbring", String.valueOf(maxbring));
        params.put("poolrate", String.valueOf(poolrate));
        // source and source_id are sent only for a non-empty source_id; source_type 0 maps to
        // group and any other value to club, so 1 and 2 both send club.
        if (!TextUtils.isEmpty(source_id))
        {
            params.put("source", source_type == 0 ? "group" : "club");
            params.put("source_id", source_id);
        }
        params.put("tribe_id", String.valueOf(tribe_id));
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

            // Stays 0 unless the reply has status 0, so a failed create posts arg2 as 0.
            int groupbet = 0;
            if (status == 0)
            {
                // Fields read with getInt or getString are required: a missing one throws, which
                // skips the Data updates and the event, and parseValue returns false. Fields read
                // with optInt or optString default to 0 or an empty string.
                HashMap<String, Object> room = new HashMap<>();
                room.put("status", obj.getInt("status"));
                room.put("room_master", obj.getInt("room_master"));
                room.put("room_id", obj.getInt("room_id"));
                room.put("room_path", obj.getInt("room_path"));
                room.put("charge", obj.getInt("charge"));
                room.put("carry_small", obj.getInt("carry_small"));
                room.put("carry_big", obj.getInt("carry_big"));
                room.put("game_time", obj.getInt("game_time"));
                room.put("control", obj.getInt("control"));
                room.put("small_blind", obj.getInt("small_blind"));
                room.put("room_status", obj.getInt("room_status"));
                room.put("room_name", obj.getString("room_name"));
                room.put("room_create_time", obj.getString("room_create_time"));
                room.put("min_take_in_rate", obj.getInt("min_take_in_rate"));
                room.put("max_take_in_rate", obj.getInt("max_take_in_rate"));
                room.put("adv_setting", obj.getInt("adv_setting"));

                room.put("insurance_mode",obj.optInt("insurance"));
                room.put("room_type",obj.optInt("room_type"));
                room.put("player_count",obj.optInt("player_count"));
                room.put("shortest_time",obj.optInt("shortest_time"));
                room.put("ip_restrict",obj.optInt("ip_restrict"));
                // qianzhu is read with getInt, so unlike its neighbours it is required; its value
                // goes both into the map and into arg2 of the posted event.
                groupbet = obj.getInt("qianzhu");
                room.put("group_bet", groupbet);
                room.put("gps_restrict",obj.optInt("gps_restrict"));
                room.put("straddle",obj.optInt("straddle"));

                room.put("muck_switch",obj.optInt("muck_switch"));
                room.put("isjackpot", obj.optInt("isjackpot"));
                room.put("maxbring", obj.optInt("maxbring"));
                room.put("poolrate", obj.optInt("poolrate"));
                room.put("userpoolrate", obj.optInt("userpoolrate"));
                room.put("clubName", obj.optString("clubName"));
                room.put("clubId", obj.optInt("clubId"));
                // Among the create requests shown, only this one sets the flag; the Omaha and
                // Pineapple requests leave it as it was.
                Data.isAofRoom = true;
                // The game server address is stored as a two-element array: the room_ip string at
                // index 0 and the room_port int at index 1.
                Data.setGameServer(new Object[]{obj.getString("room_ip"), obj.getInt("room_port")});
                Data.setCreateRoomData(room);

            }

            // Posted for any parsed status; arg1 carries the status and arg2 either the qianzhu
            // value or 0.
            EventBus.getDefault().post(Message.obtain(null, 180, status, groupbet));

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
