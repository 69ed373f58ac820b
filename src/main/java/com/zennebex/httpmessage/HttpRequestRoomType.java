/*
 * Asks the server which type a room has, by user id and room id, and posts the answer as an
 * android.os.Message on the default EventBus. The constructor resolves the user id and stores the
 * query parameters, and onSetup turns them into a GET URL. parseResult passes the reply to
 * parseValue, which builds and posts the message.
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
import org.json.JSONObject;

public class HttpRequestRoomType extends HttpRequestTask {
    private static final String TAG = "HttpRequestRoomType";


    private static final String LOCAL_URL = "api/room/type";
    private Map<String, String> params;

    /**
     * Room type codes come in pairs. From 4 up, each plain type is even and its club variant is
     * the next number, e.g. SNG 4 and club SNG 5. The first two pairs are 0 with 2 and 1 with 3.
     */
    public static final int ROOM_TYPE_COMMON_POKER =0;
    public static final int ROOM_TYPE_CLUB_POKER = 2;

    public static final int ROOM_TYPE_COMMON_MTT_POKER = 1;
    public static final int ROOM_TYPE_CLUB_MTT_POKER = 3;

    public static final int ROOM_TYPE_SNG_POKER = 4;
    public static final int ROOM_TYPE_CLUB_SNG_POKER = 5;
    public static final int ROOM_TYPE_CLUB_OMAHA_POKER = 7;
    public static final int ROOM_TYPE_OMAHA_POKER = 6;

    public static final int ROOM_TYPE_CLUB_PINEAPPLE_POKER = 9;
    public static final int ROOM_TYPE_PINEAPPLE_POKER = 8;

    public static final int ROOM_TYPE_AOF_POKER = 10;
    public static final int ROOM_TYPE_CLUB_AOF_POKER = 11;

    public HttpRequestRoomType(Context context, int roomId) {
        super(context);

        int id = Data.getUserId();
        // When Data holds no user id, the stored login id is used and a SendPackageFail error
        // event is posted, but the request is still built.
        if(Data.getUserId()==0){
            id= MySharedPreferences.getLoginUserId(context);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail,0,0));
        }

        params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(id));

        params.put("room_id", String.valueOf(roomId));
    }

    @Override
    protected boolean parseResult(String JsonStr, boolean isCache) {
        return parseValue(JsonStr);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());

    }


    //接收服务器返回的数据
    private boolean parseValue(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            int status = jsonObject.getInt("status");
            // The message's what is this task's id and arg1 is the server status, so a subscriber
            // can match the reply to the task it started.
            Message msg = Message.obtain(null, this.getTaskId(), status, 0);
            if(status==0){
                int roomId = jsonObject.getInt("room_id");
                int roomType = jsonObject.getInt("type");
                msg.obj = new RoomTypeModel(roomId,roomType);
            }
            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }

    public static class RoomTypeModel{
        public int roomId;
        public int roomType;

        public RoomTypeModel(int roomId, int roomType){
            this.roomType = roomType;
            this.roomId = roomId;
        }
    }
}
