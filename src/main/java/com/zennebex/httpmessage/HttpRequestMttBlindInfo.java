/*
 * Fetches the blind schedule of one tournament with a GET to api/mtt/blind-info, identified by
 * game id and game path. On status 0 it builds a mttBlindInfoData from the reply and posts that
 * object itself on EventBus. Each entry of the contents array adds one row to the parallel lists:
 * level, small blind, ante, the time text, and an icon resource. The icon is chosen from
 * allowRebuy, allowAppend, maxLevel and the row index.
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
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestMttBlindInfo extends HttpRequestTask {

	/**
	 * Each list holds one entry per row of contents, so index i of level, levelIcon, blind,
	 * beforeBet and upBlindTime all describe the same row.
	 */
	public static class mttBlindInfoData {
		public mttBlindInfoData() {

		}

		/**
		 * The row count is taken from level. This returns 0 only if level was set to null, since
		 * it starts as an empty list.
		 */
		public int getSize() {
			if (level != null) {
				return level.size();
			}
			return 0;
		}

		public String gameId;
		public String gameName;
		public int gameStatus;
		public String allowRebuy;
		public String allowAppend;
		public int maxLevel;
		public List<Integer> level = new ArrayList<Integer>();
		public List<Integer> levelIcon = new ArrayList<Integer>();
		public List<Integer> blind = new ArrayList<Integer>();
		public List<Integer> beforeBet = new ArrayList<Integer>();
		public List<String> upBlindTime = new ArrayList<String>();
		public String mttIP;
		public String mttPort;
	}

	private static final String LOCAL_URL = "api/mtt/blind-info";
	private static final String TAG = "HttpRequestMttBlindInfo";

	private Map<String, String> params;

	public HttpRequestMttBlindInfo(Context context, int gamePath, int gameId) {
		super(context);

		int user_id = Data.getUserId();
		// With no in-memory user id, the saved login id is used and a SendPackageFail error is
		// posted, and the request goes ahead.
		if (Data.getUserId() == 0) {
			user_id = MySharedPreferences.getLoginUserId(context);
			CommonClasses.NetworkErrorInfo networkErrorInfo = new CommonClasses.NetworkErrorInfo(
					CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
			EventBus.getDefault().post(networkErrorInfo);
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		params.put("game_id", String.valueOf(gameId));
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
			mttBlindInfoData mttBlindInfoData = new mttBlindInfoData();

			int status = jsObj.getInt("status");
			// Unlike the status-0 path, a nonzero status returns false and posts nothing.
			// Subscribers then receive no object at all.
			if (status == 0) {

				mttBlindInfoData.gameId = jsObj.getString("gameID");
				mttBlindInfoData.gameName = jsObj.getString("name");
				mttBlindInfoData.gameStatus = jsObj.getInt("gameStatus");
				mttBlindInfoData.allowRebuy = jsObj.getString("allowRebuy");
				mttBlindInfoData.allowAppend = jsObj.getString("allowAppend");
				mttBlindInfoData.maxLevel = jsObj.getInt("maxLevel");
				// mttIP and mttPort are read only when gameStatus is 2. For any other status they
				// stay null.
				if (mttBlindInfoData.gameStatus == 2) {
					mttBlindInfoData.mttIP = jsObj.getString("mttIP");
					mttBlindInfoData.mttPort = jsObj.getString("mttPort");
				}
				JSONArray jsonArray = jsObj.getJSONArray("contents");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					mttBlindInfoData.level.add(jsonObject.getInt("level"));
					mttBlindInfoData.blind.add(jsonObject.getInt("smallBlind"));
					mttBlindInfoData.beforeBet.add(jsonObject.getInt("ante"));
					// The server's time string is joined with a space and the localized
					// mtt_time_min string. For example, "5" becomes "5 " followed by that text.
					String upblindtime = jsonObject.getString("time")
							+ " "
							+ mContext.getString(R.string.mtt_time_min);
					mttBlindInfoData.upBlindTime.add(upblindtime);

					// allowRebuy and allowAppend arrive as strings and are parsed on every row. A
					// non-numeric value throws, so the whole parse returns false and nothing is
					// posted. With both set to "1" and maxLevel 3, rows 0 to 2 get
					// situation_blind_icon, row 3 gets add_blind_icon, and later rows get 0.
					if (Integer.parseInt(mttBlindInfoData.allowRebuy) == 1) {
						// 允许买入
						if (Integer.parseInt(mttBlindInfoData.allowAppend) == 1) {
							// 允许加盲
							if (i < mttBlindInfoData.maxLevel) {
								// 小于可加盲等级
								mttBlindInfoData.levelIcon
										.add(R.drawable.situation_blind_icon);
							} else if (i == mttBlindInfoData.maxLevel) {
								// 等于可加盲等级
								mttBlindInfoData.levelIcon
										.add(R.drawable.add_blind_icon);
							} else {
								// 0 is added instead of skipping the row, so levelIcon keeps the
								// same length and indexes as the other lists.
								mttBlindInfoData.levelIcon.add(0);
							}
						} else {
							// When rebuy is allowed but append is not, rows below maxLevel get
							// situation_blind_icon and no row gets add_blind_icon.
							if (i < mttBlindInfoData.maxLevel) {
								// 小于可加盲等级
								mttBlindInfoData.levelIcon
										.add(R.drawable.situation_blind_icon);
							} else {
								mttBlindInfoData.levelIcon.add(0);
							}
						}
					} else {
						// 不允许买入
						if (Integer.parseInt(mttBlindInfoData.allowAppend) == 1) { // 允许加盲
							// When rebuy is not allowed but append is, only the row at index 1
							// gets add_blind_icon. Every other row gets 0.
							if (i == 1) {
								mttBlindInfoData.levelIcon
										.add(R.drawable.add_blind_icon);
							} else {
								mttBlindInfoData.levelIcon.add(0);
							}
						} else {
							mttBlindInfoData.levelIcon.add(0);
						}
					}
				}
				// The data object is posted directly, not wrapped in a Message, so subscribers
				// receive it by its type mttBlindInfoData.
				EventBus.getDefault().post(mttBlindInfoData);
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}
}
