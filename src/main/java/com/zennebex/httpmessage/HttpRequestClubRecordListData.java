/*
 * Fetches a page of club room records from api/club/ClubRoomRecord and posts them on EventBus as
 * parallel arrays. The constructor fills the query map and turns on both cache read and cache
 * write. parseResult passes along whether the body came from the cache. parseValue posts a Message
 * with code 188, carrying the status and the direction echoed in the reply. On status 0 the
 * message's obj is a map of per-record arrays, plus a flag saying whether they came from the
 * cache.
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
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestClubRecordListData extends HttpRequestTask {
    private static final String TAG = "HttpRequestRecordListData";
    private static final String LOCAL_URL = "api/club/ClubRoomRecord";
    /**
     * The map is created at declaration because the constructor adds entries before anything else
     * runs.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * time, lang, clubId and tribeId go out unchanged, while direction is converted to a string.
     * The user is sent as userId, not user_id as in the enter requests.
     */
    public HttpRequestClubRecordListData(Context cxt, String time, String lang, int direction,String clubId,String tribeId) {
        super(cxt);
        params.put("clubId",clubId);
        params.put("tribeId",tribeId);
        params.put("time", time);
        params.put("lang", lang);
        params.put("direction", String.valueOf(direction));
        int uid = Data.getUserId();
        // If Data has no user id (0), the id saved at login is used and a SendPackageFail
        // NetworkErrorInfo is posted. The request keeps its parameters either way.
        if (Data.getUserId() == 0) {
            uid = MySharedPreferences.getLoginUserId(cxt);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params.put("userId", ""+uid);
        // Both cache flags are on, so a reply may reach parseResult from the cache as well as from
        // the network. The fromCache argument tells the two apart.
        setReadCache(true);
        setWriteCache(true);
    }

    @Override
    protected boolean parseResult(String data, boolean fromCache) {
        return parseValue(data, fromCache);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    private boolean parseValue(String data, boolean fromCache) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            Log.d("ShortCard", "jsonCfg:" + data);
            int status = jsonObj.getInt("status");
            // arg2 is the direction read from the reply. getInt makes it required even when status
            // is non-zero, and without it nothing is posted.
            Message msg = Message.obtain(null, 188, status, jsonObj.getInt("direction"));
            if (0 == status) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("status", status);
                JSONArray room_nameArr = jsonObj.getJSONArray("room_name");
                // The length of room_name sets how many records there are. Every other array is
                // indexed from 0 to that length, so they are all the same size.
                int recordLen = room_nameArr.length();
                String[] room_name = new String[recordLen];
                String[] blind = new String[recordLen];
                int[] game_time = new int[recordLen];
                int[] person_record = new int[recordLen];
                int[] room_type = new int[recordLen];
                String[] club_name = new String[recordLen];
                String[] start_time = new String[recordLen];
                String[] nick = new String[recordLen];
                String[] head_pic = new String[recordLen];
                String[] room_id = new String[recordLen];
                String[] room_dec = new String[recordLen];
                String[] display_id = new String[recordLen];
                String[] insurance = new String[recordLen];
                int[] total_record = new int[recordLen];
                int[] total_bring = new int[recordLen];
                int[] shortCard = new int[recordLen];
                for (int i = 0; i < recordLen; i++) {
                    room_name[i] = room_nameArr.get(i).toString();
                    // Arrays read with getJSONArray(...).get/getInt must have at least recordLen
                    // entries. A shorter one throws and the whole page is dropped. These arrays
                    // are looked up again on each pass.
                    blind[i] = jsonObj.getJSONArray("blind").get(i).toString();
                    // optInt/optString give 0 or a default for an index past a shorter array. For
                    // example, with 3 room names and a game_time array of 2, game_time[2] becomes
                    // 0.
                    game_time[i] = jsonObj.optJSONArray("game_time").optInt(i);
                    person_record[i] = jsonObj.optJSONArray("person_record").optInt(i);
                    room_type[i] = jsonObj.optJSONArray("room_type").optInt(i);
                    club_name[i] = jsonObj.optJSONArray("club_name").optString(i);
                    start_time[i] = jsonObj.getJSONArray("start_time").get(i).toString();
                    nick[i] = jsonObj.getJSONArray("nick").get(i).toString();
                    head_pic[i] = jsonObj.getJSONArray("head_pic").get(i).toString();
                    room_id[i] = jsonObj.getJSONArray("room_id").get(i).toString();
                    room_dec[i] = jsonObj.getJSONArray("room_dec").get(i).toString();
                    display_id[i] = jsonObj.getJSONArray("display_id").get(i).toString();
                    total_bring[i] = jsonObj.getJSONArray("total_bring").getInt(i);
                    // The per-record total_hands values go into the local total_record array, and
                    // are later stored under total_hands.
                    total_record[i] = jsonObj.getJSONArray("total_hands").getInt(i);
                    shortCard[i] = jsonObj.getJSONArray("shortCard").getInt(i);
                    // insurance may be missing altogether. In that case every insurance entry
                    // stays null, while an array that is present must cover each index.
                    JSONArray insuranceArray = jsonObj.optJSONArray("insurance");
                    if(null != insuranceArray) {
                        insurance[i] = insuranceArray.get(i).toString();
                    }
                }
                hashMap.put("room_name", room_name);
                hashMap.put("blind", blind);
                hashMap.put("game_time", game_time);
                hashMap.put("person_record", person_record);
                hashMap.put("room_type", room_type);
                hashMap.put("club_name", club_name);
                hashMap.put("start_time", start_time);
                hashMap.put("nick", nick);
                hashMap.put("head_pic", head_pic);
                hashMap.put("room_id", room_id);
                hashMap.put("room_dec", room_dec);
                hashMap.put("display_id", display_id);
                // The insurance strings are exposed under insurance_mode.
                hashMap.put("insurance_mode", insurance);
                // total_record here is a single number from the reply, separate from the
                // per-record total_hands array.
                hashMap.put("total_record", jsonObj.getInt("total_record"));
                hashMap.put("total_bring", total_bring);
                hashMap.put("total_hands", total_record);
                hashMap.put("shortCard",shortCard);
                // cache is 1 for a reply served from the cache and 0 for a fresh one.
                if (fromCache) {
                    hashMap.put("cache", 1);
                } else {
                    hashMap.put("cache", 0);
                }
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
