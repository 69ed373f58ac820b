/*
 * Fetches a time-paged list of tournament records for the current user from api/report/mtt-list.
 * Each mttList object is turned into one slot of parallel arrays keyed by field name. These are
 * posted on the EventBus in a Message whose what is this task's id and whose arg1 is the reply
 * status. The constructor sets user_id, time, lang and direction and enables the cache, and
 * onSetup turns them into a GET URL. Both cached and network replies pass through parseValue,
 * which tags the map with a cache flag, and a failed parse still posts a message.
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

public class HttpRequestRecordMatchData extends HttpRequestTask {

    private static final String TAG = "HttpRequestRecordListData";
    private static final String LOCAL_URL = "api/report/mtt-list";

    public HttpRequestRecordMatchData(Context ctx, String strTime, String lang, int direction) {
        super(ctx);

        int userId = Data.getUserId();
        // A missing in-memory user id falls back to the stored login id and posts a
        // SendPackageFail error event, but the request is still built.
        if(Data.getUserId() == 0) {
            userId = MySharedPreferences.getLoginUserId(ctx);

            //记录错误信息
            CommonClasses.NetworkErrorInfo errorInfo = new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
            EventBus.getDefault().post(errorInfo);
        }

        this.params = new HashMap<String,String>();
        params.put("user_id",String.valueOf(userId));
        params.put("time", strTime);
        params.put("lang", lang);
        params.put("direction", String.valueOf(direction));

        setReadCache(true);
        setWriteCache(true);
    }

    @Override
    protected boolean parseResult(String result, boolean isCache) {
        return parseValue(result, isCache);
    }

    @Override
    protected void onSetup() {
        this.setMethod(HttpNet.HttpMethod.METHOD_GET);
        this.setUrl(Data.appendUrlParam(this.BaseUrl+LOCAL_URL, params).toString());
    }

    private Map<String,String> params;

    private boolean parseValue(String response, boolean isCache) {
        try {
            JSONObject root = new JSONObject(response);
            int status = root.getInt("status");
            // what is the task id rather than a fixed code, so a listener can compare it with
            // getTaskId of the request it issued.
            Message message = Message.obtain(null, this.getTaskId(), status, 0);
            if(status == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("status", status);
                JSONArray mttListArray = root.getJSONArray("mttList");
                String[] creatorArr = new String[mttListArray.length()];
                String[] mttNameArr = new String[mttListArray.length()];
                String[] mttIdArr = new String[mttListArray.length()];
                int[] canAddArr = new int[mttListArray.length()];
                int[] initialCoinArr = new int[mttListArray.length()];
                int[] rankArr = new int[mttListArray.length()];
                long[] startTimeArr = new long[mttListArray.length()];
                int[] canRebuyArr = new int[mttListArray.length()];
                // Every entry must carry all eight fields. One missing field throws, jumps to the
                // catch, and discards the whole page.
                for(int i = 0; i < mttListArray.length(); i++) {
                    JSONObject  mttListObject = mttListArray.getJSONObject(i);
                    creatorArr[i] = mttListObject.getString("creator");
                    mttNameArr[i] = mttListObject.getString("mttName");
                    canAddArr[i] = mttListObject.getInt("canAdd");
                    initialCoinArr[i] = mttListObject.getInt("initialCoin");
                    rankArr[i] = mttListObject.getInt("rank");
                    startTimeArr[i] = mttListObject.getLong("startTime");
                    canRebuyArr[i] = mttListObject.getInt("canRebuy");
                    mttIdArr[i] = mttListObject.getString("mttID");
                }
                data.put("creator", creatorArr);
                data.put("mttName", mttNameArr);
                data.put("mttID", mttIdArr);
                data.put("canAdd", canAddArr);
                data.put("initialCoin", initialCoinArr);
                data.put("rank", rankArr);
                data.put("startTime", startTimeArr);
                data.put("canRebuy", canRebuyArr);

                // cache is 1 when the reply was read from the cache and 0 when it came from the
                // network.
                if(isCache) {
                    data.put("cache", 1);
                } else {
                    data.put("cache", 0);
                }
                message.obj = data;
            }
            EventBus.getDefault().post(message);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + ex.getMessage());

            //遇到异常也要发送消息
            Message message = Message.obtain(null,this.getTaskId(),-1, 0);
            EventBus.getDefault().post(message);
            return false;
        }
    }
}
