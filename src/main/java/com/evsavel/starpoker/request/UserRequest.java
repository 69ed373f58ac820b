/*
 * Builds parameter sets for user, room, club and version calls and passes them to
 * BaseRequest.request with an endpoint from UrlConfig, in the same pattern as TribeRequest. Only
 * uploadPushInfo uses POST with true as the flag; the others are GETs with false. Each call builds
 * its own JSONObject, and a JSONException ends the call with fail code 1001 on the callback
 * instead of sending anything.
 */
package com.evsavel.starpoker.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest {
    /**
     * lanType, deviceType and channelId are sent unchanged. A null channelId makes JSONObject.put
     * drop the key rather than throw.
     */
    public static void uploadPushInfo(Context context, int userId,int lanType,int deviceType,String channelId, BaseRequest.HttpResponse response){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("user_id",userId);
            json_object.put("lan_type",lanType);
            json_object.put("device_type",deviceType);
            json_object.put("channel_id",channelId);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.uploadPushInfo,json_object,true,response);
        }catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e,"JSON parsing error");
        }
    }

    public static void getLocalRoomListData(Context context, int user_id, BaseRequest.HttpResponse response){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("user_id",user_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getLocalRoomList,json_object,false,response);
        }catch (JSONException e){
            e.printStackTrace();
            response.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * gid is a string, unlike the numeric ids used here, and is sent under "gid" together with the
     * user id.
     */
    public static void getGroupoomListData(Context context, int user_id, String gid , BaseRequest.HttpResponse response){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("user_id",user_id);
            json_object.put("gid",gid);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getGroupRoomList,json_object,false,response);
        }catch (JSONException e){
            e.printStackTrace();
            response.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * The endpoint comes from Env rather than base_url. The id uses the camel-case key "playerId"
     * instead of the snake-case keys used elsewhere.
     */
    public static void getOperationPage(Context context, int playerId, BaseRequest.HttpResponse response){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("playerId",playerId);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getOperationPage,json_object,false,response);
        }catch (JSONException e){
            e.printStackTrace();
            response.fail(1001, e,"JSON parsing error");
        }
    }
    public static void getHotClubList(Context context,int user_id, BaseRequest.HttpResponse response){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("user_id",user_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getHotClubList,json_object,false,response);
        }catch (JSONException e){
            e.printStackTrace();
            response.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * typeRoom is passed through as a string under "type_room", with no check on its value.
     */
    public static void getPublicRoomListData(Context context,int user_id,String typeRoom, BaseRequest.HttpResponse response){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("user_id",user_id);
            json_object.put("type_room",typeRoom);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.publicRoomList,json_object,false,response);
        }catch (JSONException e){
            e.printStackTrace();
            response.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * client is sent as the string "1" while channel is sent as the number 1, so the parameters
     * carry {"client":"1", "channel":1} plus version_code.
     */
    public static void getCheckVersion(Context context, int versionCode,BaseRequest.HttpResponse response){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("client","1");
            json_object.put("version_code",versionCode);
            json_object.put("channel",1);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.versionCheck,json_object,false,response);
        }catch (JSONException e){
            e.printStackTrace();
            response.fail(1001, e,"JSON parsing error");
        }
    }
}
