/*
 * Fetches the prize table for one tournament with a GET request and posts the parsed result on the
 * default EventBus. The constructor fixes the query parameters once, including a fallback user id.
 * onSetup turns those parameters into the request URL under BaseUrl. parseResult hands the
 * response body to parseValue, which fills an mttRewardInfoData and posts it. Subscribers get an
 * event only when the response status is 0, but any other status still counts as a successful
 * parse.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.util.Log;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestMttRewardInfo extends HttpRequestTask {
    private static final String TAG = "HttpMttRewardInfo";
    private static final String LOCAL_URL = "api/mtt/reward-info";
    /**
     * Built once in the constructor and read by onSetup; being a HashMap, the order of the
     * parameters in the URL is not fixed.
     */
    private Map<String, String> params;

    /**
     * 获取比赛奖励信息
     * @param gameType 游戏类型
     * @param gameID 游戏ID
     */
    public HttpRequestMttRewardInfo(Context context, int gameType, int gameID) {
        super(context);

        // When the in-memory user id is 0, the id saved at the last login is used instead. A
        // SendPackageFail error event with zero arguments is also posted, but the request is still
        // built.
        int user_id = Data.getUserId();
        if (Data.getUserId() == 0) {
            user_id = MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(user_id));
        params.put("game_id", String.valueOf(gameID));
        // gameType goes out under the key game_path, and system_lan is the device locale's
        // language code, for example "en".
        params.put("game_path", String.valueOf(gameType));
        params.put("system_lan", Locale.getDefault().getLanguage());
    }

    @Override
    protected boolean parseResult(String content, boolean fromCache) {
        // fromCache is ignored, so cached and fresh bodies are parsed the same way.
        return parseValue(content);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    private boolean parseValue(String content) {
        try {
            JSONObject jdata = new JSONObject(content);
            Log.d(TAG, jdata.toString());
            mttRewardInfoData rewarddata = new mttRewardInfoData();
            // A missing or non-numeric status throws here, which reaches the catch block and
            // returns false without posting anything.
            int status = jdata.getInt("status");
            if (status == 0) {
                rewarddata.rewardNumber = jdata.getInt("rewardNumber");
                rewarddata.gameStatus = jdata.getInt("gameStatus");
                rewarddata.playerNumber = jdata.getInt("participants");
                rewarddata.rewardPool = jdata.getInt("totalBonus");
                rewarddata.rewardType = jdata.getInt("bonusType");
                // mttIP and mttPort are read only when gameStatus is 2; otherwise they stay null.
                if(rewarddata.gameStatus == 2){//获取ip和端口
                    rewarddata.mttIP = jdata.getString("mttIP");
                    rewarddata.mttPort = jdata.getString("mttPort");
                }
                JSONArray dataArray = jdata.getJSONArray("contents");
                // Each contents entry adds one item to rank, percent and reward, so the three
                // lists stay the same length. For example, two entries give getSize() of 2. An
                // entry missing any of its three keys aborts the whole parse.
                for(int i=0;i<dataArray.length();i++){
                    JSONObject jrewardinfo = dataArray.getJSONObject(i);
                    rewarddata.rank.add(jrewardinfo.getInt("rank"));//名次
                    rewarddata.percent.add(jrewardinfo.getInt("percent"));//百分比
                    rewarddata.reward.add(jrewardinfo.getString("bonus"));//奖励
                    Log.d(TAG,jrewardinfo.getString("bonus"));
                }
                EventBus.getDefault().post(rewarddata);
            }
            // True for any status once the body parsed, even when nothing was posted.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }

    /**
     * Event payload; rank, percent and reward are parallel lists indexed by prize place.
     */
    public static class mttRewardInfoData {
        public int rewardType;
        public int playerNumber;//比赛人数
        public List<Integer> rank = new ArrayList<Integer>();//名次
        public List<Integer> percent = new ArrayList<Integer>();//百分比
        public List<String> reward = new ArrayList<String>();//奖励描述
        public int rewardPool;//奖池
        public int rewardNumber;//获奖人数
        public  int gameStatus;//比赛状态
        public String mttIP;
        public String mttPort;

        /**
         * Number of prize places, counted from rank, which is never null unless a caller replaces
         * it.
         */
        public int getSize() {
            if (rank != null) {
                return rank.size();
            } else {
                return 0;
            }
        }
    }
}
