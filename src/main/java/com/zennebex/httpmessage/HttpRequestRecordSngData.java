/*
 * Fetches a page of the current user's sng game records from api/report/sng-list. It posts them on
 * the EventBus as a Message with what 710, arg1 the reply status, and arg2 the direction echoed by
 * the server. Unlike the other record requests, it turns cache reading and writing off. parseValue
 * turns each sngList object into one slot of many parallel arrays, with nested arrays for all
 * nicknames and top nicknames. It posts a message even when parsing fails.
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

public class HttpRequestRecordSngData extends HttpRequestTask {

    private static final String TAG = "HttpRequestRecordSngData";
    private static final String LOCAL_URL = "api/report/sng-list";

    public HttpRequestRecordSngData(Context ctx, String strTime ,String lang, int adjustByIndex) {
        super(ctx);

        int userId = Data.getUserId();
        // A zero in-memory user id falls back to the stored login id and posts a SendPackageFail
        // error event; the request still proceeds.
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
        // adjustByIndex is sent as direction. The catch block reads it back from params to fill
        // arg2 when the reply cannot be parsed.
        params.put("direction", String.valueOf(adjustByIndex));

        // Both cache flags are off, so this request neither reads nor stores a cached reply.
        setReadCache(false);
        setWriteCache(false);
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
            // arg2 comes from the reply's own direction field, so a reply without it throws before
            // the message exists and takes the failure path.
            Message message = Message.obtain(null, 710, status, root.getInt("direction"));
            if(status == 0) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                JSONArray sngListArray = root.getJSONArray("sngList");
                String[] sngListCreatorArr = new String[sngListArray.length()];
                String[][] toalNickArr = new String[sngListArray.length()][];
                String[] sngNameArr = new String[sngListArray.length()];
                String[][] topHeadPicArr = new String[sngListArray.length()][];
                String[] endTimeArr = new String[sngListArray.length()];
                String[] voucherNameArr = new String[sngListArray.length()];
                int[] initialCoinArr = new int[sngListArray.length()];
                int[] typeArr = new int[sngListArray.length()];
                String[][] allNickArr = new String[sngListArray.length()][];
                int[] sngIdArr = new int[sngListArray.length()];
                int[] gameTimeArr = new int[sngListArray.length()];
                int[] rankArr = new int[sngListArray.length()];
                int[] playerArr = new int[sngListArray.length()];
                int[] handArr = new int[sngListArray.length()];
                int[] roomTypeArr = new int[sngListArray.length()];
                String[] clubNameArr = new String[sngListArray.length()];
                String[] roomIdArr = new String[sngListArray.length()];
                int[] totalBonusArr = new int[sngListArray.length()];
                int[] entranceFeeArr = new int[sngListArray.length()];
                int[] voucherArr = new int[sngListArray.length()];
                String[] rewardNameArr = new String[sngListArray.length()];
                int[] bonusArr = new int[sngListArray.length()];

                // Slot i of every array describes the same sngList entry, so listeners can index
                // them together.
                for(int i = 0; i < sngListArray.length(); i++) {
                    JSONObject  sngListObject = sngListArray.getJSONObject(i);
                    sngListCreatorArr[i] = sngListObject.getString("creator");
                    sngNameArr[i] = sngListObject.getString("sng_name");
                    endTimeArr[i] = sngListObject.getString("end_time").toString();
                    initialCoinArr[i] = sngListObject.getInt("initial_coin");
                    typeArr[i] = sngListObject.getInt("type");
                    sngIdArr[i] = sngListObject.getInt("sng_id");
                    roomIdArr[i] = sngListObject.getString("id");
                    gameTimeArr[i] = sngListObject.getInt("game_time");
                    rankArr[i] = sngListObject.getInt("rank");
                    handArr[i] = sngListObject.getInt("hand");
                    roomTypeArr[i] = sngListObject.getInt("room_type");
                    // club_name is read only for room_type 4; other rows keep a null entry in
                    // clubNameArr.
                    if(roomTypeArr[i] == 4){
                        clubNameArr[i] = sngListObject.getString("club_name");
                    }
                    playerArr[i] = sngListObject.getInt("player");
                    // player decides how many all_nick names are copied. For example, player 6
                    // reads all_nick[0] to all_nick[5], and an all_nick shorter than that throws
                    // and drops the whole page.
                    String[] playerName = new String[playerArr[i]];
                    for(int j=0;j<playerArr[i];j++){
                        playerName[j] = sngListObject.getJSONArray("all_nick").get(j).toString();
                    }
                    allNickArr[i] = playerName;
                    JSONArray topNickArray = sngListObject.getJSONArray("top_nick");
                    String[] topNick = new String[topNickArray.length()];
                    String[] topHeadPic = new String[topNickArray.length()];
                    // top_head_pic is read with top_nick's indices, so it must be at least as long
                    // as top_nick for each entry.
                    for(int j=0;j<topNickArray.length();j++){
                        topNick[j] = topNickArray.get(j).toString();
                        topHeadPic[j] = sngListObject.getJSONArray("top_head_pic").get(j).toString();
                    }
                    toalNickArr[i] = topNick;
                    topHeadPicArr[i] = topHeadPic;
                    totalBonusArr[i] = sngListObject.getInt("totalBonus");
                    entranceFeeArr[i] = sngListObject.getInt("registationFee");
                    // optInt and optString tolerate a missing voucher, giving 0 and an empty
                    // string instead of throwing.
                    voucherArr[i] = sngListObject.optInt("voucher");
                    voucherNameArr[i] = sngListObject.optString("voucher_name");
                    // For room types 11 and 12, a missing rewardName or bonus is absorbed by the
                    // inner catch, which falls back to an empty name and a bonus of 0. Every other
                    // type gets those defaults without reading the reply.
                    if(roomTypeArr[i] == 11 || roomTypeArr[i] == 12){
                        try{
                            rewardNameArr[i] = sngListObject.getString("rewardName");
                            bonusArr[i] = sngListObject.getInt("bonus");
                        }catch (Exception e){
                            rewardNameArr[i] = "";
                            bonusArr[i] = 0;
                        }
                    }else{
                        rewardNameArr[i] = "";
                        bonusArr[i] = 0;
                    }
                }
                data.put("creator", sngListCreatorArr);
                data.put("top_nick", toalNickArr);
                data.put("sng_name", sngNameArr);
                data.put("top_head_pic", topHeadPicArr);
                data.put("end_time", endTimeArr);
                data.put("initial_coin", initialCoinArr);
                data.put("type", typeArr);
                data.put("all_nick", allNickArr);
                data.put("sng_id", sngIdArr);
                data.put("game_time", gameTimeArr);
                data.put("rank", rankArr);
                data.put("player", playerArr);
                data.put("hand",handArr);
                data.put("room_type", roomTypeArr);
                data.put("club_name", clubNameArr);
                data.put("room_id", roomIdArr);
                data.put("totalBonus", totalBonusArr);
                data.put("registationFee", entranceFeeArr);
                data.put("voucher",voucherArr);
                data.put("voucher_name",voucherNameArr);
                data.put("rewardName",rewardNameArr);
                data.put("bonus",bonusArr);
                // cache is 1 when parseResult was given a cached reply and 0 otherwise.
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
            Message message = Message.obtain(null, 710, -1, Integer.parseInt(params.get("direction")));
            EventBus.getDefault().post(message);
            return false;
        }
    }
}
