/*
 * Builds parameter sets for tribe and club server calls and hands each set to BaseRequest.request.
 * Each call passes the context, an HTTP method, an endpoint from UrlConfig, the JSONObject, a
 * boolean flag and the caller's callback. Every method creates its own JSONObject, so the calls
 * share no state and can run in any order, and results come back only through the callback. If
 * filling the object throws JSONException, nothing is sent and the callback's fail is called at
 * once with code 1001. getMyRealIp is the exception: it fetches the public address with OkHttp and
 * writes Data.ip or a preference entry.
 */
package com.evsavel.starpoker.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evsavel.starpoker.ui.base.Data;
import com.telnero.testapp.libs.utils.SharePreferenceUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeRequest {
    /**
     * Sends club_id as the only parameter, using GET with false as the flag. The read-only lookups
     * below use the same shape, except applySwitchManager and getTribeCredit, which pass true.
     */
    public static void getTribeListByClub(Context context, int club_id, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("club_id",club_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getTribeListByClub,json_object,false,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    public static void getClubListByTribe(Context context, int tribe_id, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getClubListByTribe,json_object,false,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * The creator id is written twice, under "creator" and under "user_id". For example, creator
     * 42 and club 7 give {creator:42, user_id:42, club_id:7, tribe_name:...}.
     */
    public static void createTribe(Context context, int creator, int club_id,String tribe_name, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("creator",creator);
            json_object.put("user_id",creator);
            json_object.put("club_id",club_id);
            json_object.put("tribe_name",tribe_name);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.createTribe,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * POSTs with true as the flag, as the other state-changing calls here do; the tribe, club and
     * user ids go under their own names.
     */
    public static void applyJoinTribe(Context context, int tribe_id, int club_id, int user_id, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("club_id",club_id);
            json_object.put("user_id",user_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.joinTribe,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * Sends the same four keys as rejectJoinTribe and differs only in the endpoint, so a key
     * change must be made in both methods.
     */
    public static void approveJoinTribe(Context context, int tribe_id, int club_id,int user_id,int msg_id, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("club_id",club_id);
            json_object.put("user_id",user_id);
            json_object.put("msg_id",msg_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.approveTribeApply,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    public static void rejectJoinTribe(Context context, int tribe_id, int club_id,int user_id,int msg_id, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("user_id",user_id);
            json_object.put("club_id",club_id);
            json_object.put("msg_id",msg_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.rejectTribeApply,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }

    /**
     * Carries the creator id and the member's user_id together with the tribe and club ids.
     */
    public static void removeTribeMember(Context context, int tribe_id, int creator,int club_id, int user_id, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("creator",creator);
            json_object.put("user_id",user_id);
            json_object.put("club_id",club_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.removeTribe,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }

    /**
     * The int parameter named token is sent as "user_id", and tribe_id is the only other field.
     */
    public static void dissmissTribe(Context context, int tribe_id, int token, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("user_id",token);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.dismissTribe,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }

    /**
     * As in dissmissTribe, the token argument becomes "user_id", while creator and club_id are
     * sent as given.
     */
    public static void leaveTribe(Context context, int tribe_id, int creator,int club_id, int token, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("user_id",token);
            json_object.put("creator",creator);
            json_object.put("club_id",club_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.leaveTribe,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    public static void applySwitchTribe(Context context, int tribe_id,int type,int token ,BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("user_id",token);
            json_object.put("type",type);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.applySwitchTribe,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * This GET passes true as the flag. manager_switch goes under the key "switch_status" and
     * token goes under "user_id".
     */
    public static void applySwitchManager(Context context, int tribe_id, int manager_switch, int token, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("tribe_id",tribe_id);
            json_object.put("user_id",token);
            json_object.put("switch_status",manager_switch);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.applySwitchManager,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    public static void getClubDetailInfo(Context context, int user_id, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("user_id",user_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getClubDetail,json_object,false,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * The tribe_id argument is sent under the key "clear", so the server receives it in that
     * field.
     */
    public static void getTribeInfoList(Context context, int user_id,int tribe_id,  BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object=new JSONObject();
            json_object.put("user_id",user_id);
            json_object.put("clear",tribe_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getTribeInfoList,json_object,false,responseCallback);
        }catch (JSONException e){
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * The tribe_id argument is sent under the key "club_id". The debug log joins both ids with an
     * underscore, so user 5 and id 9 log "getTribeList: 5_9".
     */
    public static void getTribeList(Context context, int user_id,int tribe_id ,BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("user_id",user_id);
            json_object.put("club_id",tribe_id);
            Log.d("test","getTribeList: "+user_id+"_"+tribe_id);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getTribeList,json_object,false,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * type is sent under the key "room_id", so type 2 becomes room_id:2 in the parameters.
     */
    public static void getClubListByUser(Context context, int user_id,int tribe_id, int type, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("user_id",user_id);
            json_object.put("tribe_id",tribe_id);
            json_object.put("room_id",type);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getClubListByUser,json_object,false,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }

    /**
     * Runs asynchronously: enqueue returns at once and the callbacks run later on an OkHttp worker
     * thread, so Data.ip is not yet set when this method returns. A new OkHttpClient is built for
     * each call, and the result reaches the app only through Data.ip or the "IP" preference.
     */
    public static void getMyRealIp(final Context mContext) {
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(UrlConfig.getMyIp)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("SubmitRunnable", "onFailure" + UrlConfig.getMyIp + "  " + UrlConfig.getMyIp);
                Log.d(this.getClass().getSimpleName(), e.getLocalizedMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole response as text and closes the body, so it can
                // be read only once per response.
                String ip = response.body().string();
                // An empty body stores the fixed fallback address under the "IP" preference key
                // and leaves Data.ip unchanged.
                if (TextUtils.isEmpty(ip)) {
                    SharePreferenceUtil.setValue(mContext, "IP", "203.0.113.10");
                } else {
                    if (!ip.isEmpty() && ip.contains(".")) {
                        Data.ip = ip.replaceAll("\n", "");
                    } else {
                        SharePreferenceUtil.setValue(mContext, "IP", "203.0.113.10");
                    }
                }
            }
        });
    }
    /**
     * The creator argument is sent as "user_id" together with the message id.
     */
    public static void deleteTribeMsg(Context context, int msg_id ,int creator,BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("msg_id",msg_id);
            json_object.put("user_id",creator);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.POST,UrlConfig.deleteTribeMsg,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
    /**
     * The String token is sent under "club_id" and the int clubId under "tribe_id"; this GET
     * passes true as the flag.
     */
    public static void getTribeCredit(Context context,String token, int clubId, BaseRequest.HttpResponse responseCallback){
        try {
            JSONObject json_object = new JSONObject();
            json_object.put("club_id",token);
            json_object.put("tribe_id",clubId);
            BaseRequest.request(context, BaseRequest.HttpRequestMethod.GET,UrlConfig.getTribeCredit,json_object,true,responseCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            responseCallback.fail(1001, e,"JSON parsing error");
        }
    }
}
