/*
 * Fetches the current user's all-in statistics with a GET request and posts them as an AllInModel
 * inside an EventBus Message. The constructor resolves the user id into params, onSetup builds the
 * URL, and parseResult passes each reply to parseValue. The posted Message has the task id as what
 * and the status as arg1.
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

/**
 * 战绩 （数据）  all--In 的数据
 */
public class HttpRequestRecordAllindata extends HttpRequestTask {
	private static final String TAG = "HttpRequestRecordAllindata";
	private static final String LOCAL_URL = "api/data/person_allin";
	private Map<String, String> params;

	public HttpRequestRecordAllindata(Context context) {
		super(context);
		int userId = Data.getUserId();
		// Falls back to the login id stored in preferences when Data has none, and posts a
		// SendPackageFail event.
		if (Data.getUserId() == 0) {
			userId = MySharedPreferences.getLoginUserId(context);
			EventBus.getDefault().post(
					new CommonClasses.NetworkErrorInfo(
							CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
	}

	@Override
	protected boolean parseResult(String data, boolean fromCache) {
		return parseValue(data);
	}

	@Override
	protected void onSetup() {
		setMethod(HttpNet.HttpMethod.METHOD_GET);
		StringBuffer urlBuffer = Data
				.appendUrlParam(BaseUrl + LOCAL_URL, params);
		setUrl(urlBuffer.toString());
	}

	private boolean parseValue(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			int status = jsonObject.getInt("status");
			// The message is created before the status check, so non-zero statuses are posted too,
			// with obj left null.
			Message msg = Message.obtain(null, getTaskId(), status, 0);
			if (0 == status) {
				AllInModel model = new AllInModel();
				// optInt gives 0 for absent fields, so a sparse success reply still yields a
				// model, filled with zeros.
				model.totalCnt = jsonObject.optInt("total_cnt");
				model.loseCnt = jsonObject.optInt("lose_cnt");
				model.earn = jsonObject.optInt("earn");
				model.winCnt = jsonObject.optInt("win_cnt");
				model.winRate = jsonObject.optInt("win_rate");
				msg.obj = model;
			}
			EventBus.getDefault().post(msg);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Holder for the all-in counts, copied unchanged from the reply's integer fields.
	 */
	public static class AllInModel {
		/** All in次数 */
		public int totalCnt;
		/** All in输牌次数 */
		public int loseCnt;
		/** All in赢得筹码 */
		public int earn;
		/** All in赢牌次数 */
		public int winCnt;
		/** All in 赢牌概率*/
		public int winRate;
	}

}
