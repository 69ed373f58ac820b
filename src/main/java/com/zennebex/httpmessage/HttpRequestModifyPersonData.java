/*
 * Sends profile changes as query parameters of a GET to api/customer/update: sex, nickname, head
 * picture file name and signature. It reports the outcome by posting an android Message with what
 * 190 and the status in arg1. Only the status field of the reply is read, and no local profile
 * data is changed here. The constructor fixes the parameters, and onSetup turns them into the URL.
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

public class HttpRequestModifyPersonData extends HttpRequestTask {
	
	private static final String LOCAL_URL = "api/customer/update"; 
    private Map<String, String> params;
	private static final String TAG = "HttpRequestModifyPersonData";

	public HttpRequestModifyPersonData(Context context, int sex, String nickName,
			String fileName, String sign) {
		super(context);
		
		int user_id = Data.getUserId();
		// A zero user id falls back to the saved login id and posts a SendPackageFail
		// NetworkErrorInfo, yet the update request is still built.
		if (Data.getUserId() == 0) {
			user_id = MySharedPreferences.getLoginUserId(context);
			CommonClasses.NetworkErrorInfo networkErrorInfo = new CommonClasses.NetworkErrorInfo(
					CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
			EventBus.getDefault().post(networkErrorInfo);
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		// Only sex is turned into a decimal string. nickName, fileName and sign go into the map as
		// given.
		params.put("sex", String.valueOf(sex));
		params.put("nick_name", nickName);
		params.put("head", fileName);
		params.put("sign", sign);

	}

	@Override
	protected boolean parseResult(String resultData, boolean fromCache) {
		return parseValue(resultData);
	}

	@Override
	protected void onSetup() {
		setMethod(HttpNet.HttpMethod.METHOD_GET);
		setUrl(Data.appendUrlParam(BaseUrl+LOCAL_URL, params).toString());
	}
	
	private boolean parseValue(String resultData) {
		try {
			JSONObject jsObj = new JSONObject(resultData);
			int status = jsObj.getInt("status");

			// This is posted for any status without an obj, so subscribers must tell success from
			// failure by arg1 alone.
			Message msg = Message.obtain(null, 190, status, 0);
			EventBus.getDefault().post(msg);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}
}
