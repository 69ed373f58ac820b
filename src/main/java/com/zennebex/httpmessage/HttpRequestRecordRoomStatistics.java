/*
 * Requests per-room play statistics for the current user from api/data/room and posts them on the
 * EventBus as a RecordPersonRoomStatistics object rather than a Message. The constructor builds
 * the query, adding room_id only when one is given, and enables caching. onSetup forms the GET
 * URL, and parseResult passes each reply to parseValue. No status field is checked: the object is
 * posted only when all eleven integers parse.
 */
package com.zennebex.httpmessage;

import android.content.Context;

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

public class HttpRequestRecordRoomStatistics extends HttpRequestTask {
    private static final String TAG = "HttpRequestGetGameSpectrum";
    private static final String LOCAL_URL = "api/data/room";

    public HttpRequestRecordRoomStatistics(Context ctx, String id) {
        super(ctx);

        // A zero in-memory user id falls back to the stored login id and posts a SendPackageFail
        // error event before the query is built.
        int userId = Data.getUserId();
        if(Data.getUserId() == 0) {
            userId = MySharedPreferences.getLoginUserId(ctx);

            //记录错误信息
            CommonClasses.NetworkErrorInfo errorInfo = new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
            EventBus.getDefault().post(errorInfo);
        }

        this.params = new HashMap<String,String>();
        params.put("user_id",String.valueOf(userId));
        // A null or empty id leaves room_id out of the query entirely, so the request is sent with
        // user_id alone.
        if(id != null && !id.isEmpty()) {
            params.put("room_id", id);
        }
        setReadCache(true);
        setWriteCache(true);
    }

    @Override
    protected void onSetup() {
        this.setMethod(HttpNet.HttpMethod.METHOD_GET);
        this.setUrl(Data.appendUrlParam(this.BaseUrl+LOCAL_URL, params).toString());
    }

    @Override
    protected boolean parseResult(String result, boolean isCache) {
        return parseValue(result);
    }

    private Map<String,String> params;

    /**
     * Plain holder posted as the event itself, so subscribers receive it by type; each field is
     * copied as an int from one reply key.
     */
    public static class RecordPersonRoomStatistics {
        public int rateWinning;
        public int hands;
        public int ratePOTEntering;
        public int ratePreFlop;
        public int rateWinPreFlop;
        public int rateFlop;
        public int rateWinFlop;
        public int rateRiver;
        public int rateWinRiver;
        public int rateShowDown;
        public int rateWinShowDown;
    }

    private boolean parseValue(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // Each field is read with getInt, so a missing or non-numeric key throws, nothing is
            // posted, and false is returned.
            RecordPersonRoomStatistics roomStatistics = new RecordPersonRoomStatistics();
            roomStatistics.rateWinning = root.getInt("win_rate");
            roomStatistics.hands = root.getInt("hand_cnt");
            roomStatistics.ratePOTEntering = root.getInt("pool_rate");
            roomStatistics.ratePreFlop = root.getInt("fanpai_rate");
            roomStatistics.rateWinPreFlop = root.getInt("fanpai_win_rate");
            roomStatistics.rateFlop = root.getInt("zhuanpai_rate");
            roomStatistics.rateWinFlop = root.getInt("zhuanpai_win_rate");
            roomStatistics.rateRiver = root.getInt("hepai_rate");
            roomStatistics.rateWinRiver = root.getInt("hepai_win_rate");
            roomStatistics.rateShowDown = root.getInt("tanpai_rate");
            roomStatistics.rateWinShowDown = root.getInt("tanpai_win_rate");

            EventBus.getDefault().post(roomStatistics);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + ex.getMessage());
            return false;
        }
    }
}
