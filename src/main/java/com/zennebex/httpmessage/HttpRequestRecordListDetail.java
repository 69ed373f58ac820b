/*
 * Requests a per-room report for the signed-in user from api/report/detail with a GET, flattens
 * the JSON reply into a map of parallel arrays, and posts it on the EventBus inside an Android
 * Message. The constructor fills the query parameters and turns on cache reading and writing. The
 * onSetup override builds the URL from those parameters. parseResult hands every reply, cached or
 * fresh, to parseValue. Listeners receive what set to 189 and arg1 set to the reply status, and
 * only status 0 carries a data map in obj.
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

public class HttpRequestRecordListDetail extends HttpRequestTask {

    private static final String TAG = "HttpRequestRecordListDetail";
    private static final String LOCAL_URL = "api/report/detail";

    public HttpRequestRecordListDetail(Context ctx, String roomId) {
        super(ctx);

        // When the in-memory user id is 0, the id saved at login is used instead, and a
        // SendPackageFail NetworkErrorInfo is posted to report it; the request still goes ahead
        // with the stored id.
        int userId = Data.getUserId();
        if(Data.getUserId() == 0) {
            userId = MySharedPreferences.getLoginUserId(ctx);

            //记录错误信息
            CommonClasses.NetworkErrorInfo errorInfo = new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
            EventBus.getDefault().post(errorInfo);
        }

        // params must be filled here, before onSetup reads it to build the URL; the field itself
        // is declared further down the class.
        this.params = new HashMap<String,String>();
        params.put("user_id",String.valueOf(userId));
        params.put("room_id", roomId);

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
        // The URL is BaseUrl plus LOCAL_URL with user_id and room_id appended as query parameters.
        this.setUrl(Data.appendUrlParam(this.BaseUrl+LOCAL_URL, params).toString());
    }

    private Map<String,String> params;

    private boolean parseValue(String response) {
        try {
            JSONObject root = new JSONObject(response);
            int status = root.getInt("status");
            // The message is created before the status check, so it is posted for every reply that
            // parses; a non-zero status arrives with obj left null.
            Message message = Message.obtain(null, 189, status, 0);
            if(status == 0) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("status", status);
                // top_head_pic is read with top_nick's indices, so it must be at least as long as
                // top_nick; a shorter array throws, and the whole parse fails without posting
                // anything.
                JSONArray topNickArray = root.getJSONArray("top_nick");
                String[] topNickArr = new String[topNickArray.length()];
                String[] topHeadePicArr = new String[topNickArray.length()];
                for(int i = 0; i < topNickArray.length(); i++) {
                    topNickArr[i] = topNickArray.get(i).toString();
                    topHeadePicArr[i] = root.getJSONArray("top_head_pic").get(i).toString();
                }
                data.put("top_nick", topNickArr);
                data.put("top_head_pic", topHeadePicArr);

                // The length of user_id sets the player count. total_record, total_hand,
                // total_bring, all_head_pic and all_nick are all read at the same index, so each
                // must be at least that long.
                JSONArray useridArray = root.getJSONArray("user_id");
                Integer[] userIdArr = new Integer[useridArray.length()];
                Integer[] totalRecordArr = new Integer[useridArray.length()];
                Integer[] totalHandArr = new Integer[useridArray.length()];
                Integer[] totalBringArr = new Integer[useridArray.length()];
                String[] allHeadPic = new String[useridArray.length()];
                String[] allNickArr = new String[useridArray.length()];
                String[] clubname = new String[useridArray.length()];
                Integer[] allinsuranceArr = new Integer[useridArray.length()];
                int[] jackpotArr = new int[useridArray.length()];
                Integer[] clubpl = null;
                String[] clubnameNoRepeat = null;
                int totalJackpot = 0;
                // optInt yields 0 when manager, isCreator or total_jackpot is absent, which
                // switches off the manager-only and jackpot branches below.
                int isManager = root.optInt("manager");
                int isCreater = root.optInt("isCreator");
                totalJackpot = root.optInt("total_jackpot");
                for(int i=0;i< useridArray.length();i++) {
                    userIdArr[i] = Integer.valueOf(useridArray.get(i).toString());
                    totalRecordArr[i] = Integer.valueOf(root.getJSONArray("total_record").get(i).toString());
                    totalHandArr[i] = Integer.valueOf(root.getJSONArray("total_hand").get(i).toString());
                    totalBringArr[i] = Integer.valueOf(root.getJSONArray("total_bring").get(i).toString());
                    allHeadPic[i] = root.getJSONArray("all_head_pic").get(i).toString();
                    allNickArr[i] = root.getJSONArray("all_nick").get(i).toString();
                    if(isManager == 1){
                        clubname[i] = root.getJSONArray("club_name").get(i).toString();
                        String insurance = root.getJSONArray("all_insurance").get(i).toString();
                        // A JSON null element turns into the string "null", so it is mapped to "0"
                        // before Integer.valueOf, which would otherwise throw a
                        // NumberFormatException.
                        if(insurance.equals("null")){
                            insurance = "0";
                        }
                        allinsuranceArr[i] = Integer.valueOf(insurance);
                    }
                    // Jackpot amounts are read only when total_jackpot is positive; otherwise
                    // jackpotArr keeps its default zeros.
                    if(totalJackpot>0) {
                        String jackpot = root.getJSONArray("jackpotFundArray").get(i).toString();
                        if (jackpot.equals("null")) {
                            jackpot = "0";
                        }
                        jackpotArr[i] = Integer.valueOf(jackpot);
                    }
                }
                if(isManager == 1){
                    JSONArray json_clubnameNoRepearr = root.getJSONArray("club_name_no_repeat");
                    clubnameNoRepeat = new String[json_clubnameNoRepearr.length()];
                    JSONArray clubplArr = root.getJSONArray("club_pl");
                    clubpl = new Integer[clubplArr.length()];
                    int count = 0;
                    // Entries whose club name is "null" are skipped, and the later names and
                    // club_pl values are shifted left by count. For example, names [A, null, B]
                    // with pl [5, 7, 9] fill [A, B, _] and [5, 9, _] with count 1.
                    for(int i = 0; i< json_clubnameNoRepearr.length(); i++){
                        String clubName = root.getJSONArray("club_name_no_repeat").get(i).toString();
                        if(!clubName.equals("null")){
                            clubnameNoRepeat[i - count] = root.getJSONArray("club_name_no_repeat").get(i).toString();
                            clubpl[i - count] = Integer.valueOf(root.getJSONArray("club_pl").get(i).toString());
                        }else{
                            count++;
                        }
                    }
                    // Only when something was skipped are both arrays cut to their filled length,
                    // so the trailing empty slots never reach listeners; in the example above they
                    // become [A, B] and [5, 9].
                    if(count != 0){
                        String[] nClubnameNoRepeat = new String[json_clubnameNoRepearr.length() - count];
                        Integer[] nClubpl = new Integer[clubplArr.length() - count];
                        //copy
                        for(int i = 0; i<nClubnameNoRepeat.length; i++){
                            nClubnameNoRepeat[i] = clubnameNoRepeat[i];
                            nClubpl[i] = clubpl[i];
                        }
                        clubnameNoRepeat = nClubnameNoRepeat;
                        clubpl = nClubpl;
                    }
                }
                data.put("user_id", userIdArr);
                data.put("total_record", totalRecordArr);
                data.put("total_hand", totalHandArr);
                data.put("total_bring", totalBringArr);
                data.put("all_head_pic", allHeadPic);
                data.put("all_nick", allNickArr);
                // max_pot, jackpotList, total_count and hand use the throwing getters, so a reply
                // missing any of them posts nothing and returns false.
                data.put("max_pot", root.getInt("max_pot"));
                data.put("jackpotList", root.getString("jackpotList"));
                data.put("total_count", root.getInt("total_count"));
                data.put("hand", root.getInt("hand"));
                data.put("insurance_mode",root.optInt("insurance"));
                data.put("insurance_pool",root.optInt("insurance_pool"));
                data.put("manager", isManager);
                data.put("isCreator",isCreater);
                data.put("jackpot_total",totalJackpot);
                // The club, insurance and jackpot arrays are added only for managers; for other
                // users these keys are absent from the map even when jackpot amounts were parsed.
                if(isManager == 1){
                    data.put("userclubname", clubname);
                    data.put("clubnames",clubnameNoRepeat);
                    data.put("clubpl", clubpl);
                    data.put("allinsurance", allinsuranceArr);
                    data.put("allinsurance", allinsuranceArr);
                    data.put("jackpots", jackpotArr);
                }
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
