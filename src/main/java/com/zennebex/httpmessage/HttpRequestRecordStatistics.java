/*
 * Fetches one user's game statistics for a room type with a GET request and turns the JSON reply
 * into a RecordPersonStatistics event on the default EventBus. The constructor fills the query
 * parameters and turns on cache reading and writing. onSetup builds the URL from those parameters,
 * and parseResult hands the reply text to parseValue.
 */
package com.zennebex.httpmessage;

import android.content.Context;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.ui.base.Data;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HttpRequestRecordStatistics extends HttpRequestTask {
    private static final String TAG = "HttpRequestGetGameSpectrum";
    private Map<String, String> params = new HashMap<String, String>();
    private static final String LOCAL_URL = "api/data/person";

    public HttpRequestRecordStatistics(Context context, int id, int room_type) {
        super(context);
        params.put("user_id", String.valueOf(id));
        params.put("room_type", String.valueOf(room_type));
        // parseResult ignores its isCache flag, so a reply served from the cache is posted the
        // same way as a fresh one.
        setReadCache(true);
        setWriteCache(true);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    @Override
    protected boolean parseResult(String data, boolean isCache) {
        return parseValue(data);
    }

    private boolean parseValue(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            RecordPersonStatistics statistics = new RecordPersonStatistics();
            // getInt throws when a key is absent or not numeric. The catch below then returns
            // false and no event is posted, so subscribers never see a half-filled object.
            statistics.hands = jsonObject.getInt("hand_cnt");
            statistics.seriesCount = jsonObject.getInt("series_cnt");
            statistics.ratePOTEntering= jsonObject.getInt("pool_rate");
            statistics.rateWinning = jsonObject.getInt("win_rate");
            statistics.userid= jsonObject.getInt("user_id");

            EventBus.getDefault().post(statistics);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }

    public static class RecordPersonStatistics{
        public  int hands;
        public  int seriesCount;
        public  int ratePOTEntering;
        public  int rateWinning;
        public  int userid;

    }
}
