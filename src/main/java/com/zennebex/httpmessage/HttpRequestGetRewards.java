/*
 * Claims the login task reward with a GET to api/task/login and the user id. On status 0 it writes
 * the returned chip total into the shared Data.getMydata() map under "chips". It then posts an
 * android Message with what 196 and arg1 set to the status. The message carries no object, so a
 * subscriber that wants the new chip count reads it from that map.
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

public class HttpRequestGetRewards extends HttpRequestTask {
	
	private static final String LOCAL_URL = "api/task/login"; 
	private static final String TAG = "HttpRequestDeductionChips";
	
	private Map<String, String> params;
	
	public HttpRequestGetRewards(Context context) {
		super(context);
		
		// A zero in-memory user id falls back to the stored login id and posts a SendPackageFail
		// NetworkErrorInfo. Construction still continues with the fallback id.
		int user_id = Data.getUserId();
		if (Data.getUserId() == 0) {
			user_id = MySharedPreferences.getLoginUserId(context);
			CommonClasses.NetworkErrorInfo networkErrorInfo = new CommonClasses.NetworkErrorInfo(
					CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
			EventBus.getDefault().post(networkErrorInfo);
		}
		
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
	}

	@Override
	protected void onSetup() {
		setMethod(HttpNet.HttpMethod.METHOD_GET);
		setUrl(Data.appendUrlParam(BaseUrl+LOCAL_URL, params).toString());
	}

	@Override
	protected boolean parseResult(String resultData, boolean fromCache) {
		try {
			JSONObject jsObj = new JSONObject(resultData);
			int status = jsObj.getInt("status");
			// Only status 0 touches the map, and the "chip" value replaces the old count rather
			// than adding to it.
			if(status ==0){
				int chip = jsObj.getInt("chip");
				Data.getMydata().put("chips", chip);
			}
			// The message is posted whatever the status. A body that is not JSON, or that lacks
			// status (or chip when status is 0), goes to the catch block, which returns false and
			// posts nothing.
			Message msg = Message.obtain(null, 196, status, 0);
			EventBus.getDefault().post(msg);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d(TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}

}
