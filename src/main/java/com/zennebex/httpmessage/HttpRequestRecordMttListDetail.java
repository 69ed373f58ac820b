/*
 * Loads the detail of one tournament for the current user from api/report/mtt-detail: summary
 * totals plus a playerList that is split into parallel per-player arrays. The constructor prepares
 * user_id and mtt_id and enables cache reads and writes, and onSetup builds the GET URL.
 * parseResult forwards every reply, cached or not, to parseValue. The result is posted on the
 * EventBus as a Message whose what is the task id and whose arg1 is the status, with the data map
 * attached only for status 0.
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

public class HttpRequestRecordMttListDetail extends HttpRequestTask {

    private static final String TAG = "HttpRequestRecordMttListDetail";
    private static final String LOCAL_URL = "api/report/mtt-detail";

    public HttpRequestRecordMttListDetail(Context ctx, String mttId) {
        super(ctx);

        // A zero in-memory user id falls back to the stored login id and posts a SendPackageFail
        // error event; the request is still sent.
        int userId = Data.getUserId();
        if(Data.getUserId() == 0) {
            userId = MySharedPreferences.getLoginUserId(ctx);

            //记录错误信息
            CommonClasses.NetworkErrorInfo errorInfo = new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
            EventBus.getDefault().post(errorInfo);
        }

        this.params = new HashMap<String,String>();
        params.put("user_id",String.valueOf(userId));
        params.put("mtt_id", mttId);

        setReadCache(true);
        setWriteCache(true);
    }

    @Override
    protected boolean parseResult(String result, boolean isCache) {
        return parseValue(result);
    }

    @Override
    protected void onSetup() {
        this.setMethod(HttpNet.HttpMethod.METHOD_GET);
        this.setUrl(Data.appendUrlParam(this.BaseUrl+LOCAL_URL, params).toString());
    }

    private Map<String,String> params;

    private boolean parseValue(String response) {
        try {
            JSONObject root = new JSONObject(response);
            int status = root.getInt("status");
            // The message is posted for any reply that parses, and listeners must check arg1
            // before reading obj.
            Message message = Message.obtain(null, this.getTaskId(), status, 0);
            if(status == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("status", status);
                // Every summary field uses a throwing getter, so each must be present or the whole
                // reply is dropped without a message.
                data.put("totalBonus",root.getInt("totalBonus"));
                data.put("myBonus",root.getInt("myBonus"));
                data.put("totalAppendTimes",root.getInt("totalAppendTimes"));
                data.put("mttName",root.getString("mttName"));
                data.put("myRank",root.getInt("myRank"));
                data.put("initialCoin",root.getInt("initialCoin"));
                data.put("totalRebuyTimes",root.getInt("totalRebuyTimes"));
                data.put("startTime",root.getLong("startTime"));
                data.put("participants",root.getInt("participants"));
                JSONArray playerListArray = root.getJSONArray("playerList");
                String[] userHead = new String[playerListArray.length()];
                int[] addTimes = new int[playerListArray.length()];
                int[] bonus = new int[playerListArray.length()];
                int[] rebuyTimes = new int[playerListArray.length()];
                int[] rank = new int[playerListArray.length()];
                String[] userName = new String[playerListArray.length()];
                // Index i of every array describes the same player, in playerList order; an empty
                // playerList yields zero-length arrays, not null.
                for(int i = 0; i < playerListArray.length(); i++) {
                    JSONObject  playerObject = playerListArray.getJSONObject(i);
                    userHead[i] = playerObject.getString("userHead");
                    addTimes[i] = playerObject.getInt("addTimes");
                    bonus[i] = playerObject.getInt("bonus");
                    rebuyTimes[i] = playerObject.getInt("rebuyTimes");
                    rank[i] = playerObject.getInt("rank");
                    userName[i] = playerObject.getString("userName");
                }
                data.put("userHead", userHead);
                data.put("addTimes", addTimes);
                data.put("bonus", bonus);
                data.put("rebuyTimes", rebuyTimes);
                data.put("rank", rank);
                data.put("userName", userName);
                message.obj = data;
            }
            EventBus.getDefault().post(message);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + ex.getMessage());
            return false;
        }
    }
}
