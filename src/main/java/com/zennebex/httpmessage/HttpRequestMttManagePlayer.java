/*
 * Fetches the player list of one tournament with a GET to api/mtt/player-list, using mtt id and
 * game path. On status 0 it fills a mttManagePlayerData with the participant count and one entry
 * per player. That entry holds head, nickname and scoreboard, kept in parallel lists. The object
 * itself is posted on EventBus, and subscribers pick it out by its type.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.util.Log;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestMttManagePlayer extends HttpRequestTask {

	/**
	 * headId, nickName and scoreboard are filled together in one loop, so index i in each refers
	 * to the same player. getSize counts rows through nickName.
	 */
	public static class mttManagePlayerData {

		/**
		 * status is never assigned by parseValue, so the posted object always carries 0 here
		 * whatever the server sent.
		 */
		public int status;
		public int participants;
		public List<String> headId = new ArrayList<String>();
		public List<String> nickName = new ArrayList<String>();
		public List<Integer> scoreboard = new ArrayList<Integer>();

		public mttManagePlayerData() {

		}

		public int getSize() {
			if (nickName != null) {
				return nickName.size();
			}
			return 0;
		}
	}

	private static final String LOCAL_URL = "api/mtt/player-list";
	private static final String TAG = "HttpMttManagePlayer";

	private Map<String, String> params;

	public HttpRequestMttManagePlayer(Context context, int gamePath, int mttId) {
		super(context);

		int user_id = Data.getUserId();
		// A missing in-memory user id is replaced by the stored login id, and a SendPackageFail
		// NetworkErrorInfo is posted before the parameters are set.
		if (Data.getUserId() == 0) {
			user_id = MySharedPreferences.getLoginUserId(context);
			CommonClasses.NetworkErrorInfo networkErrorInfo = new CommonClasses.NetworkErrorInfo(
					CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
			EventBus.getDefault().post(networkErrorInfo);
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		params.put("mtt_id", String.valueOf(mttId));
		params.put("game_path", String.valueOf(gamePath));
	}

	@Override
	protected boolean parseResult(String resultData, boolean fromCache) {
		return parseValue(resultData);
	}

	@Override
	protected void onSetup() {
		setMethod(HttpNet.HttpMethod.METHOD_GET);
		setUrl(Data.appendUrlParam(BaseUrl + LOCAL_URL, params).toString());
	}

	private boolean parseValue(String resultData) {
		try {

			JSONObject jsObj = new JSONObject(resultData);
			Log.d(TAG, jsObj.toString());
			mttManagePlayerData mttManagePlayerData = new mttManagePlayerData();

			int status = jsObj.getInt("status");
			if (status == 0) {
				// participants is the server's own figure and is not derived from playerList, so
				// it can differ from getSize().
				mttManagePlayerData.participants = jsObj
						.getInt("participants");
				
				JSONArray jsonArray = jsObj.getJSONArray("playerList");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					mttManagePlayerData.headId.add(jsonObject.getString("head"));
					mttManagePlayerData.nickName.add(jsonObject.getString("nickName"));
					mttManagePlayerData.scoreboard.add(jsonObject.getInt("scoreboard"));
				}
				// The object is posted only on status 0. A nonzero status still returns true
				// without posting, so subscribers get no signal in that case.
				EventBus.getDefault().post(mttManagePlayerData);
			}
		} catch (Exception e) {
			// If any player entry lacks a key, the partly filled object is dropped and nothing is
			// posted.
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}
}
