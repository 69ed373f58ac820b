/*
 * Fetches headline statistics for a given user id with a cached GET request and posts them as a
 * RecordPersonBaseData in an EventBus Message. The caller supplies the id directly, so there is no
 * fallback to the stored login id. parseValue posts a Message with the task id as what and the
 * status as arg1, and attaches the model only on status 0.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.ui.base.Data;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** 战绩 （数据）  基本数据  */
public class HttpRequestRecordBaseData extends HttpRequestTask {
    private static final String TAG = "HttpRequestRecordBaseData";
    private static final String LOCAL_URL = "api/data/person_main";
    private Map<String, String> params;

    public HttpRequestRecordBaseData(Context context, int userID) {
        super(context);
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(userID));
        // Cached replies are read and written, so parseResult may run on cached text as well as
        // network text.
        setReadCache(true);
        setWriteCache(true);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        StringBuffer urlBuffer = Data.appendUrlParam(BaseUrl + LOCAL_URL, params);
        setUrl(urlBuffer.toString());
    }

    @Override
    protected boolean parseResult(String data, boolean fromCache) {
        return parseValue(data);
    }

    private boolean parseValue(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int status = jsonObject.getInt("status");
            Message msg = Message.obtain(null, getTaskId(), status, 0);
            // Each getInt here throws when its field is missing or not numeric, so a partial
            // success reply posts nothing and returns false.
            if (0 == status) {
                RecordPersonBaseData model = new RecordPersonBaseData();
                model.handCnt = jsonObject.getInt("hand_cnt");
                model.cbet = jsonObject.getInt("cbet");
                model.poolRate = jsonObject.getInt("pool_rate");
                model.tanpaiRate = jsonObject.getInt("tanpai_rate");
                // The reply key steal fills stealRate.
                model.stealRate = jsonObject.getInt("steal");
                model.winRate = jsonObject.getInt("win_rate");
                model.per = jsonObject.getInt("per");
                model.seriesCnt = jsonObject.getInt("series_cnt");
                model.totalEarn = jsonObject.getInt("total_earn");
                msg.obj = model;
            }
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Integer values exactly as delivered in the reply; no scaling or conversion is applied here.
     */
    public static class RecordPersonBaseData {
        /**
         * 手牌
         */
        public int handCnt;
        /**
         * c_bet
         */
        public int cbet;
        /**
         * 入池率
         */
        public int poolRate;
        /**
         * Filled from tanpai_rate.
         */
        public int tanpaiRate;
        /**
         * 偷池率
         */
        public int stealRate;
        /**
         * 赢牌率
         */
        public int winRate;
        /**
         * per
         */
        public int per;
        /**
         * 最大连胜
         */
        public int seriesCnt;

        /**
         * 总收益
         */
        public int totalEarn;
    }
}
