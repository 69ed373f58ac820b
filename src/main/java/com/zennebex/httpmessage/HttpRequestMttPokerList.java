/*
 * Loads the user's tournament list with a GET to api/user/mtt-list, sending the user id and a
 * caller-supplied lang. On status 0, each entry of contents.myMTT is split across one array per
 * field, all indexed alike. These arrays go into a HashMap under the same names as the JSON keys.
 * The result is posted as an android Message whose what is this task's getTaskId(), with the
 * status in arg1 and the map in obj.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestMttPokerList extends HttpRequestTask {

	/**
	 * The path is held in a field set by the constructor, and onSetup joins it to BaseUrl when it
	 * builds the URL.
	 */
	private String action;
	private Map<String, String> params;

	private static final String LOCAL_URL = "api/user/mtt-list";
	private static final String TAG = "HttpRequestGetRoomList";

	public HttpRequestMttPokerList(Context context, String lang) {
		super(context);
		int user_id = Data.getUserId();
		// When Data has no user id, the saved login id is used and a SendPackageFail error is
		// posted, and the request is still built.
		if (Data.getUserId() == 0) {
			user_id = MySharedPreferences.getLoginUserId(context);
			CommonClasses.NetworkErrorInfo networkErrorInfo = new CommonClasses.NetworkErrorInfo(
					CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
			EventBus.getDefault().post(networkErrorInfo);
		}

		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		params.put("lang", lang);

		action = LOCAL_URL;
	}

	@Override
	protected boolean parseResult(String resultData, boolean fromCache) {
		return parseValue(resultData);
	}

	@Override
	protected void onSetup() {
		setMethod(HttpNet.HttpMethod.METHOD_GET);

		setUrl(Data.appendUrlParam(BaseUrl + action, params)
				.toString());

	}

	private boolean parseValue(String resultData) {
		try {
			JSONObject jsObj = new JSONObject(resultData);
			int status = jsObj.getInt("status");

			// This stays null for any nonzero status, so the Message is then posted with obj
			// unset.
			HashMap<String, Serializable> mttPokerDate = null;
			if (status == 0) {

				JSONObject contentObject = jsObj.getJSONObject("contents");
				if (contentObject == null) {
					return false;
				}
				
				JSONArray jsonArray = contentObject.getJSONArray("myMTT");
				if (jsonArray == null) {
					return false;
				}

				// Every array is sized to the number of myMTT entries. An empty list therefore
				// yields zero-length arrays that are still posted with status 0.
				String creator[] = new String[jsonArray.length()];
				int updateCycle[] = new int[jsonArray.length()];
				String mttName[] = new String[jsonArray.length()];
				int canAdd[] = new int[jsonArray.length()];
				int leftTime[] = new int[jsonArray.length()];
				int initialCoin[] = new int[jsonArray.length()];
				// Only startTime is read as a long. Each other numeric field goes through getInt.
				long startTime[] = new long[jsonArray.length()];
				int canRebuy[] = new int[jsonArray.length()];
				int isCreator[] = new int[jsonArray.length()];
				int mttStatus[] = new int[jsonArray.length()];
				int participants[] = new int[jsonArray.length()];
				int mttId[] = new int[jsonArray.length()];
				int isOfficial[] = new int[jsonArray.length()];
				// One missing or mistyped key in any entry throws, so the catch returns false and
				// no message is posted for the whole list.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					creator[i] = jsonObject.getString("creator");
					updateCycle[i] = jsonObject.getInt("updateCycle");
					mttName[i] = jsonObject.getString("mttName");
					canAdd[i] = jsonObject.getInt("canAdd");
					leftTime[i] = jsonObject.getInt("leftTime");
					initialCoin[i] = jsonObject.getInt("initialCoin");
					startTime[i] = jsonObject.getLong("startTime");
					canRebuy[i] = jsonObject.getInt("canRebuy");
					isCreator[i] = jsonObject.getInt("isCreator");
					mttStatus[i] = jsonObject.getInt("mttStatus");
					participants[i] = jsonObject.getInt("participants");
					mttId[i] = jsonObject.getInt("mttId");
					isOfficial[i] = jsonObject.getInt("isOfficial");
				}

				mttPokerDate = new HashMap<String, Serializable>();
				// status is boxed to an Integer, and each primitive or String array is
				// Serializable, which is why the map can hold them under Serializable values.
				mttPokerDate.put("status", status);
				mttPokerDate.put("creator", creator);
				mttPokerDate.put("updateCycle", updateCycle);
				mttPokerDate.put("mttName", mttName);
				mttPokerDate.put("canAdd", canAdd);
				mttPokerDate.put("leftTime", leftTime);
				mttPokerDate.put("initialCoin", initialCoin);
				mttPokerDate.put("startTime", startTime);
				mttPokerDate.put("canRebuy", canRebuy);
				mttPokerDate.put("isCreator", isCreator);
				mttPokerDate.put("mttStatus", mttStatus);
				mttPokerDate.put("participants", participants);
				mttPokerDate.put("mttId", mttId);
				mttPokerDate.put("isOfficial", isOfficial);
			}
			// what is taken from getTaskId() instead of a fixed code, so a subscriber matches the
			// reply to the task that sent it.
			Message msg = Message.obtain(null, getTaskId(), status, 0);
			if (mttPokerDate != null) {
				msg.obj = mttPokerDate;
			}
			EventBus.getDefault().post(msg);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}
}
