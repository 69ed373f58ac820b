/*
 * Fetches the current user's profit statistics for three periods (total, week and month) and posts
 * them as one RecordIncomingModel in an EventBus Message. The constructor resolves the user id,
 * onSetup builds the GET URL, and parseValue reads each period's sub-object into its own
 * IncomingModel. Each period is optional: a missing sub-object leaves its field null while the
 * others are still filled. The Message has the task id as what and the status as arg1, and obj is
 * set only on status 0.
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
 * 战绩 （数据） 收入（总，周，月，）
 */
public class HttpRequestRecordIncomingdata extends HttpRequestTask {
	private static final String TAG = "HttpRequestRecordIncomingdata";
	private static final String LOCAL_URL = "api/data/person_profit";
	private Map<String, String> params;

	public HttpRequestRecordIncomingdata(Context context) {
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
			// Built before the status check, so failure statuses are still posted, with obj null.
			Message msg = Message.obtain(null, getTaskId(), status, 0);
			if (0 == status) {
				RecordIncomingModel model = new RecordIncomingModel();
				{
					// optJSONObject returns null for a missing or non-object total, which skips
					// this block and leaves totalEarnMode null.
					JSONObject totalJsonObject = jsonObject
							.optJSONObject("total");
					if (totalJsonObject != null) {
						IncomingModel total = new IncomingModel();
						// Every field inside a period uses optInt, so absent fields become 0
						// instead of failing the parse. avg_100_profit maps to avgProfit and
						// avg_100_win_blind to avgWinBlind.
						total.avgProfit = totalJsonObject
								.optInt("avg_100_profit");
						total.totalHand = totalJsonObject.optInt("total_hand");
						total.avgWinBlind = totalJsonObject
								.optInt("avg_100_win_blind");
						total.notFanpaiWinRate = totalJsonObject
								.optInt("not_fanpai_win_rate");
						total.tanpaiEarnRate = totalJsonObject
								.optInt("tanpai_earn_rate");
						total.fanpaiWinRate = totalJsonObject
								.optInt("fanpai_win_rate");
						total.winRate = totalJsonObject.optInt("win_rate");
						total.gameCnt = totalJsonObject.optInt("game_cnt");
						total.tanpaiWinRate = totalJsonObject
								.optInt("tanpai_win_rate");
						total.totalEarn = totalJsonObject.optInt("total_earn");
						model.totalEarnMode = total;
					}
				}
				{
					// Same field mapping as the total block, applied to the week sub-object.
					JSONObject weekJsonObject = jsonObject.optJSONObject("week");
					if (weekJsonObject != null) {
						IncomingModel week = new IncomingModel();
						week.avgProfit = weekJsonObject
								.optInt("avg_100_profit");
						week.totalHand = weekJsonObject.optInt("total_hand");
						week.avgWinBlind = weekJsonObject
								.optInt("avg_100_win_blind");
						week.notFanpaiWinRate = weekJsonObject
								.optInt("not_fanpai_win_rate");
						week.tanpaiEarnRate = weekJsonObject
								.optInt("tanpai_earn_rate");
						week.fanpaiWinRate = weekJsonObject
								.optInt("fanpai_win_rate");
						week.winRate = weekJsonObject.optInt("win_rate");
						week.gameCnt = weekJsonObject.optInt("game_cnt");
						week.tanpaiWinRate = weekJsonObject
								.optInt("tanpai_win_rate");
						week.totalEarn = weekJsonObject.optInt("total_earn");
						model.weekEarnMode = week;
					}
				}
				{
					// Same mapping again for month; the three blocks must be kept in step when a
					// field is added.
					JSONObject monthJsonObject = jsonObject
							.optJSONObject("month");
					if (monthJsonObject != null) {
						IncomingModel month = new IncomingModel();
						month.avgProfit = monthJsonObject
								.optInt("avg_100_profit");
						month.totalHand = monthJsonObject.optInt("total_hand");
						month.avgWinBlind = monthJsonObject
								.optInt("avg_100_win_blind");
						month.notFanpaiWinRate = monthJsonObject
								.optInt("not_fanpai_win_rate");
						month.tanpaiEarnRate = monthJsonObject
								.optInt("tanpai_earn_rate");
						month.fanpaiWinRate = monthJsonObject
								.optInt("fanpai_win_rate");
						month.winRate = monthJsonObject.optInt("win_rate");
						month.gameCnt = monthJsonObject.optInt("game_cnt");
						month.tanpaiWinRate = monthJsonObject
								.optInt("tanpai_win_rate");
						month.totalEarn = monthJsonObject.optInt("total_earn");
						model.monthEarnMode = month;
					}
				}
				// The model is attached even when all three periods are absent, in which case all
				// three of its fields are null.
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
	 * Receivers must null-check each period field, since any of them may be missing from the
	 * reply.
	 */
	public static class RecordIncomingModel {
		public IncomingModel totalEarnMode;
		public IncomingModel weekEarnMode;
		public IncomingModel monthEarnMode;
	}

	public static class IncomingModel {
		/**
		 * 平均每一百手获利
		 */
		public int avgProfit;

		/**
		 * 总手数
		 */
		public int totalHand;
		/**
		 * Filled from avg_100_win_blind.
		 */
		public int avgWinBlind;

		/**
		 * 未翻牌赢盲率
		 */
		public int notFanpaiWinRate;

		/**
		 * Filled from tanpai_earn_rate.
		 */
		public int tanpaiEarnRate;

		/**
		 * 翻后赢盲率
		 */
		public int fanpaiWinRate;

		/**
		 * Filled from win_rate.
		 */
		public int winRate;
		/**
		 * 游戏场次
		 */
		public int gameCnt;

		/**
		 * Filled from tanpai_win_rate.
		 */
		public int tanpaiWinRate;

		/**
		 * 总获利额
		 */
		public int totalEarn;
	}
}
