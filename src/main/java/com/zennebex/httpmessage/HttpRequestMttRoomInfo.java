/*
 * Fetches the details of one tournament room with a GET request and posts them as an
 * mttRoomInfoData on the default EventBus. The constructor builds the user, game and path
 * parameters, with the same fallback: when the in-memory user id is 0 it uses the saved login id
 * and posts an error event. onSetup builds the URL under BaseUrl, and parseValue parses the reply.
 * The fields read depend on the start flag. A game not yet started may carry a server address. A
 * started game carries live figures such as active players, total bonus and running time.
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HttpRequestMttRoomInfo extends HttpRequestTask {
    private static final String TAG = "HttpRequestMttRoomInfo";
    private static final String LOCAL_URL = "api/mtt/view";
    /**
     * Fixed by the constructor and read by onSetup.
     */
    private Map<String, String> params;

    public HttpRequestMttRoomInfo(Context context, int gameType, int gameID) {
        super(context);

        // A user id of 0 means no in-memory login. The saved id is used and a SendPackageFail
        // event is posted, yet the request still proceeds.
        int user_id = Data.getUserId();
        if (Data.getUserId() == 0) {
            user_id = MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(user_id));
        params.put("game_id", String.valueOf(gameID));
        params.put("game_path", String.valueOf(gameType));
    }

    @Override
    protected boolean parseResult(String content, boolean fromCache) {
        // fromCache is ignored, so cached and fresh bodies take the same path.
        return parseValue(content);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    /**
     * Keys read with getInt or getString are required: if any is missing, the whole parse stops,
     * nothing is posted and false is returned. Keys read with optInt or optString fall back to 0
     * or an empty string.
     */
    private boolean parseValue(String content) {//超级比赛房间信息
        try {
            JSONObject jdata = new JSONObject(content);
            Log.d(TAG, jdata.toString());
            mttRoomInfoData roomdata = new mttRoomInfoData();
            int status = jdata.getInt("status");
            if (status == 0) {
                roomdata.gameName = jdata.getString("name");//房间名
                roomdata.gameId = jdata.getString("gameID");//游戏id
                roomdata.isCreator = jdata.getString("isCreator");//是否是创建者
                roomdata.startTime = jdata.getString("startTime");//开始时间
                // Several count and chip values, such as participants and initialChip, are kept as
                // strings while upperLimit is an int, so callers must convert them themselves.
                roomdata.joinPlayer = jdata.getString("participants");//进入玩家
                roomdata.upperLimit = jdata.getInt("upperLimit");//人数上限
                roomdata.initChip = jdata.getString("initialChip");//初始筹码
                roomdata.allowAddon = jdata.getString("allowAppend");//是否允许追加 0不允许 1允许
                roomdata.allowRebuy = jdata.getString("allowRebuy");//是否允许重购 0不允许 1允许
                roomdata.isControl = jdata.getString("isControl");
                roomdata.mttType = jdata.getString("mttType");
                roomdata.updateCycle = jdata.getString("updateCycle");
                roomdata.entryTime = jdata.getInt("entryTime");
                roomdata.showTime = jdata.getInt("showTime");
                roomdata.blindType = jdata.getInt("blindType");
                // These three are optional, so a room without points settings gets 0 for
                // initialScore, lowerLimit and gameType.
                roomdata.initialScore = jdata.optInt("initialScore");// 积分赛最高积分
                roomdata.lowerLimit = jdata.optInt("lowerLimit");// 积分赛最低积分
                roomdata.gameType = jdata.optInt("gameType");
                roomdata.registerFee = jdata.getInt("registerFee");//报名费
                roomdata.serviceFee = jdata.getInt("serviceFee");// 服务费

                roomdata.allowDelay = jdata.getInt("allowDelay");// 是否允许延迟注册 1允许 2不允许
                roomdata.maxDelayLevel = jdata.getInt("maxDelayLevel");// 最大允许延迟的级别
                roomdata.advancedEntry = jdata.getInt("advancedEntry"); // 1.不允许提前入场, 2.允许提前入场
                roomdata.blindLevel = jdata.getString("blindLevel");// 盲注升级时间
                roomdata.smallBlind = jdata.getInt("smallBlind");// 最小盲注
                roomdata.ante = jdata.getInt("ante");// 前注
                roomdata.isStart = jdata.getString("start");// 是否开始 0未开始 1正在进行
                roomdata.rewardPool = jdata.getInt("totalChips");//奖池金额
                // initialPool is optional and defaults to 0 when absent.
                roomdata.initialPool = jdata.optInt("initialPool", 0);// 超级锦标赛
                roomdata.maxLevel = jdata.getString("maxLevel");//可以重购上限

                roomdata.maxAppendLevel = jdata.getString("maxAppendLevel");//可以追加上限
                roomdata.rebuyTimes = jdata.getString("rebuyTimes");//重购次数
                roomdata.rebuyFees = jdata.getInt("rebuyFees");
                roomdata.appendTimes = jdata.getString("appendTimes");//追加次数
                roomdata.appendFees = jdata.getInt("appendFees");// 追加费用
                roomdata.rebuyChip = jdata.optString("rebuyChip");
                roomdata.appendChip = jdata.optString("appendChip");
                // isStart must be an integer string. A value like "yes" makes parseInt throw,
                // which is caught below and returns false.
                if (Integer.parseInt(roomdata.isStart) == 0) {// 比赛还未开始
                    roomdata.isStart = jdata.optString("start");// 是否开始 0未开始
                    // 1正在进行
                    roomdata.gameStatus = jdata.optInt("gameStatus");//比赛状态
                    if(roomdata.gameStatus == 2){//获取ip和端口
                        roomdata.mttIP = jdata.getString("mttIP");
                        roomdata.mttPort = jdata.getString("mttPort");
                    }
                } else {// 比赛已经开始
                    roomdata.isStart = jdata.getString("start");// 是否开始 0未开始 1正在进行
                    // These live fields are required only for a started game. For a game not yet
                    // started they keep their defaults, null or 0.
                    roomdata.activePlayers = jdata.getString("activePlayers");
                    roomdata.totalBonus = jdata.getString("totalBonus");
                    roomdata.runningTime = jdata.getInt("runningTime");// 比赛已经进行了多久
                    roomdata.gameStatus = jdata.optInt("gameStatus");
                    roomdata.isControl = jdata.optString("isControl");// 0不受控 1受控
                }
                // Posted only when status is 0.
                EventBus.getDefault().post(roomdata);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }

    /**
     * Event payload. Fields not filled by the branch taken keep Java defaults, null for strings
     * and 0 for ints.
     */
    public static class mttRoomInfoData {
        public String gameName;//房间名
        public String gameId;//游戏id
        public String isCreator;//是否是创建者
        public String startTime;//开始时间
        public String joinPlayer;//进入玩家
        public int upperLimit;//人数上限
        public String initChip;//初始筹码
        public String allowRebuy;//是否允许重购 0不允许 1允许
        public String allowAddon;//是否允许追加 0不允许 1允许
        public String isControl;//0不受控  1受控
        public String mttType;//不定时或者定时
        public String updateCycle;//多少轮升盲

        public int registerFee=0;//报名费
        public int serviceFee=0;//服务费

        public int entryFees;
        public int entryTime;
        public int showTime;

        public int allowDelay;// 是否允许延迟报名 1允许 2不允许
        public int maxDelayLevel;// 最大延迟级别
        public int rewardPool;//奖池
        public int initialPool;  // 超级锦标

        public String isStart;  // 比赛是否开始
        public int advancedEntry; // 1.不允许提前入场, 2.允许提前入场
        public String blindLevel; // 盲注升级时间
        public int smallBlind; // 当前小盲
        public int ante; // 当前前注

        public String activePlayers;// 已进行的比赛的在座人数
        public String totalBonus;//已进行比赛的总奖池
        public String maxLevel;// 最大重购级别
        public int runningTime;// 比赛已经进行的时间
        public int blindType;
        public int initialScore;// 最高积分,(充值)
        public int lowerLimit;// 最低积分(补充)
        public String maxAppendLevel;//最大追加级别
        public int appendFees;//追加价格
        public String appendTimes;//追加次数
        public int rebuyFees;//重购费用
        public String rebuyTimes;//重购次数
        public int gameType;
        public int gameStatus;//比赛状态
        public String rebuyChip;//重买筹码
        public String appendChip;//增加筹码
        public String mttIP;
        public String mttPort;
    }
}
