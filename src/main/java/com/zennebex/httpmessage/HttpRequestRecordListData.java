/*
 * Fetches a page of the current user's game records and posts it as a map of parallel arrays in an
 * EventBus Message. The constructor puts the user id, a time value, a language and a direction
 * into the query and enables the cache. parseResult passes the reply and its fromCache flag to
 * parseValue. The server sends each per-record field as its own JSON array, and index i across all
 * arrays describes one record, with the length of room_name setting how many records are read. The
 * map also records whether the data came from the cache.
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 战绩的列表
 */
public class HttpRequestRecordListData extends HttpRequestTask {
    private static final String TAG = "HttpRequestRecordListData";
    private static final String LOCAL_URL = "api/report/list";
    private Map<String, String> params;

    /**
     * time and lang go into the query as given. direction is sent as a number, and the reply's own
     * direction value is placed in the Message's arg2.
     */
    public HttpRequestRecordListData(Context context, String time, String lang, int direction) {
        super(context);
        int userId = Data.getUserId();
        if (Data.getUserId() == 0) {
            userId = MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(userId));
        params.put("time", time);
        params.put("lang", lang);
        params.put("direction", String.valueOf(direction));
        setReadCache(true);
        setWriteCache(true);
    }


    @Override
    protected boolean parseResult(String data, boolean fromCache) {
        // fromCache is passed on here so the resulting map can mark cached data.
        return parseValue(data, fromCache);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        StringBuffer urlBuffer = Data.appendUrlParam(BaseUrl + LOCAL_URL, params);
        setUrl(urlBuffer.toString());
    }

    private boolean parseValue(String s, boolean bCache) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int status = jsonObject.getInt("status");
            // what is fixed at 188 rather than the task id; arg1 is the status and arg2 the
            // direction from the reply. getInt("direction") runs before the status check, so a
            // reply without direction fails the parse even for a non-zero status.
            Message msg = Message.obtain(null, 188, status, jsonObject.getInt("direction"));
            if (0 == status) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("status", status);

                JSONArray roomName = jsonObject.getJSONArray("room_name");
                // room_name's length is the record count, and every other array is read at the
                // same index. For example, with 3 room names, entries 0 to 2 are read from each
                // array.
                int len = roomName.length();
                String[] mRoomName = new String[len];
                String[] mBlinds = new String[len];
                int[] mGameTime = new int[len];
                int[] mPersonRecord = new int[len];
                int[] mRoomType = new int[len];
                String[] mClubName = new String[len];
                String[] mStartTime = new String[len];
                String[] mNick = new String[len];
                String[] mHeadPic = new String[len];
                String[] mRoomId = new String[len];
                String[] mRoomDec = new String[len];
                String[] mDisplayId = new String[len];
                String[] mInsuranceMode = new String[len];// 保险
                int[] mTotalHand = new int[len];// 手数
                int[] mTotalBring = new int[len];// 携带盲注
                int[] mShortCard = new int[len];// 是否短牌
                // Fields read with get or getInt throw when their array is missing or shorter than
                // room_name, which fails the whole parse. Fields read with optInt or optString
                // give 0 or empty text at indexes past their array's end.
                for (int i = 0; i < len; i++) {
                    mRoomName[i] = roomName.get(i).toString();
                    JSONArray roomBlinds = jsonObject.getJSONArray("blind");
                    mBlinds[i] = roomBlinds.get(i).toString();
                    mGameTime[i] = jsonObject.optJSONArray("game_time").optInt(i);
                    mPersonRecord[i] = jsonObject.optJSONArray("person_record").optInt(i);
                    mRoomType[i] = jsonObject.optJSONArray("room_type").optInt(i);
                    mClubName[i] = jsonObject.optJSONArray("club_name").optString(i);
                    JSONArray startTime = jsonObject.getJSONArray("start_time");
                    mStartTime[i] = startTime.get(i).toString();
                    JSONArray nick = jsonObject.getJSONArray("nick");
                    mNick[i] = nick.get(i).toString();
                    JSONArray HeadPic = jsonObject.getJSONArray("head_pic");
                    mHeadPic[i] = HeadPic.get(i).toString();
                    JSONArray mArraymRoomId = jsonObject.getJSONArray("room_id");
                    mRoomId[i] = mArraymRoomId.get(i).toString();
                    JSONArray mArrayRoomDec = jsonObject.getJSONArray("room_dec");
                    mRoomDec[i] = mArrayRoomDec.get(i).toString();
                    mDisplayId[i] = jsonObject.getJSONArray("display_id").get(i).toString();
                    mTotalBring[i] = jsonObject.getJSONArray("total_bring").getInt(i);
                    mTotalHand[i] = jsonObject.getJSONArray("total_hands").getInt(i);
                    mShortCard[i] = jsonObject.getJSONArray("shortCard").optInt(i);
                    JSONArray insuranceJsonArray = jsonObject.optJSONArray("insurance");
                    // insurance is optional; without it every entry of mInsuranceMode stays null.
                    if (insuranceJsonArray != null) {
                        mInsuranceMode[i] = insuranceJsonArray.get(i).toString();
                    }
                }
                map.put("room_name", mRoomName);
                map.put("blind", mBlinds);
                map.put("game_time", mGameTime);
                map.put("person_record", mPersonRecord);
                map.put("room_type", mRoomType);
                map.put("club_name", mClubName);
                map.put("start_time", mStartTime);
                map.put("nick", mNick);
                map.put("head_pic", mHeadPic);
                map.put("room_id", mRoomId);
                map.put("room_dec", mRoomDec);
                map.put("display_id", mDisplayId);
                map.put("insurance_mode", mInsuranceMode);
                // total_record is a single required number, not an array.
                map.put("total_record",
                        jsonObject.getInt("total_record"));
                map.put("total_bring", mTotalBring);
                map.put("total_hands", mTotalHand);
                map.put("shortCard", mShortCard);
                // Stored as 1 for cached data and 0 for network data, so receivers can tell them
                // apart.
                if (bCache) {
                    map.put("cache", 1);
                } else {
                    map.put("cache", 0);
                }
                msg.obj = map;
            }
            // Posted for every status that parsed; obj is null unless the status was 0.
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }
}
