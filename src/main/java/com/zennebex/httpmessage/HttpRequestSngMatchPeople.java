/*
 * Requests the player list of an SNG room by user, room id and room path, and posts the result as
 * a Message with what 703 on the default EventBus. The constructor resolves the user id and fills
 * the query, and onSetup turns it into a GET URL. parseResult parses the reply directly into an
 * array of PeopleData.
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

//通过本地的Http服务获取SNG人员列表
public class HttpRequestSngMatchPeople extends HttpRequestTask {
    private static final String TAG = "HttpRequestSngMatchPeople";

    private static final String LOCAL_URL = "api/sng/players";
    private Map<String, String> params;

    public HttpRequestSngMatchPeople(Context context, int roomPath, int roomId) {
        super(context);
        int id = Data.getUserId();
        // If Data holds no user id, the stored login id is used and a SendPackageFail error event
        // is posted before the request is built.
        if(Data.getUserId()==0){
            id= MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail,0,0));
        }
        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(id));
        params.put("room_id", String.valueOf(roomId));
        params.put("room_path", String.valueOf(roomPath));
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
    }

    @Override
    protected boolean parseResult(String JsonStr, boolean isCache) {
        try {
            JSONObject jsonObject = new JSONObject(JsonStr);
            int status = jsonObject.getInt("status");
            Message msg = Message.obtain(null, 703, status, 0);
            // Only status 0 fills obj. Any other status posts the message with obj null and arg1
            // holding the status.
            if(status==0){
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                // The array matches the length of the data array, so an empty list yields a
                // zero-length array rather than null. If a player entry is missing nick, head or
                // user_id, getObject throws, the whole reply is dropped and false is returned.
                PeopleData[] peopleDatas = new PeopleData[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    peopleDatas[i] = new PeopleData();
                    peopleDatas[i].nick = object.getString("nick");
                    peopleDatas[i].head = object.getString("head");
                    peopleDatas[i].userid = object.getInt("user_id");
                }
                msg.obj = peopleDatas;
            }
            //把Message事件通知给上层调用单位
            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }

    //用来表示单个人员信息的类
    public static class PeopleData {
        public String nick;
        public String head;
        public int userid;
    }
}
