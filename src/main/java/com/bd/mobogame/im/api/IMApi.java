/*
 * Wraps HTTP calls to a JSON server rooted at BASE_URL: fetching a user token, running group
 * operations, and reading room counts for a group or a club. Each request builds its URL from
 * BASE_URL at call time, sends it through HttpUtil and parses the reply with org.json. Any
 * exception becomes a fallback value (empty string, false or 0) instead of being thrown. getToken
 * wraps getTokenSync in a task given to ThreadUtil.async and reports through IMAuthListener, while
 * a static set shared by all instances records group joins that succeeded.
 */
package com.bd.mobogame.im.api;

import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.utils.HttpUtil;
import com.bd.mobogame.im.utils.LogUtil;
import com.evsavel.starpoker.util.ThreadUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IMApi {

	private static final String TAG = "IMChatApi";
	/**
	 * Not final, and each URL helper reads it when called, so assigning it redirects every later
	 * request.
	 */
	public static String BASE_URL = "http://203.0.113.10:8600/api";

	// get user token
	private static String GET_TOKEN_URL() {
		return BASE_URL + "/customer/getUserToken";
	}

	private static String GROUP_OP_URL() {
		return BASE_URL + "/group/operation";
	}

	private static String GET_GROUP_GAME_ENTRY_NUM() {
		return BASE_URL + "/imgroup/roomnum";
	}

	private static String GET_CLUB_GAME_ENTRY_NUM() {
		return BASE_URL + "/club/roomnum";
	}

	/**
	 * Sent as the "op" field of the group operation body; DISMISS is the one code whose body
	 * carries no "uids" array.
	 */
	public static final int GROUP_OP_CREATE = 0;
	public static final int GROUP_OP_JOIN = 1;
	public static final int GROUP_OP_QUIT = 2;
	public static final int GROUP_OP_DISMISS = 3;

	// 已成功加入的群组 id
	private static HashSet<String> cachedSuccessGroupIds = new HashSet<String>();

	/**
	 * Does nothing without a listener. Inside the async task, an empty token and a thrown
	 * exception both report success false with an empty token.
	 */
	public void getToken(final String userId, final IMAuthListener listener) {
		if (listener == null) {
			return;
		}
		ThreadUtil.async(new Runnable() {

			@Override
			public void run() {
				try {
					String token = getTokenSync(userId);
					if (TextUtils.isEmpty(token)) {
						listener.onAuthComplete(false, "");
					} else {
						listener.onAuthComplete(true, token);
					}
				} catch (Exception e) {
					listener.onAuthComplete(false, "");
				}
			}
		});
	}

	/**
	 * Although it declares IOException, every failure (network, missing "token" key, bad JSON) is
	 * caught and turned into "". The userId is appended to the query string without encoding.
	 */
	public String getTokenSync(String userId) throws IOException {
		LogUtil.i(TAG, "getTokenSync: " + userId);
		String url = GET_TOKEN_URL() + "?user_id=" + userId;
		try {
			LogUtil.d(TAG, "getTokenSync:" + url);
			String ret = HttpUtil.get(url);
			JSONObject json = new JSONObject(ret);
			String token = json.getString("token");
			if (Constant.DEBUG) {
				Log.i(TAG, "getTokenSync token received");
			}
			return token;
		} catch (Exception e) {
			LogUtil.e(TAG, "getTokenSync exp:" + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Posts a body such as {"gid":"g1","op":1,"uids":["a","b"]} and treats a reply status of 0 as
	 * success. A null ids list for a non-dismiss op throws inside the try and yields false.
	 */
	public boolean groupOperationSync1(int op, String groupId, List<String> ids) {
		LogUtil.i(TAG, "groupOperation: " + groupId + " operation:" + op);

		if (op == GROUP_OP_JOIN && cachedSuccessGroupIds.contains(groupId)) {
			LogUtil.i(TAG, "found groupId in cache, return true");
		}

		String url = GROUP_OP_URL();
		LogUtil.i(TAG, "createOrJoinGroup url:" + url);
		try {
			JSONObject json = new JSONObject();
			json.put("gid", groupId);
			json.put("op", op);
			if (op != GROUP_OP_DISMISS) {
				JSONArray uidArray = new JSONArray();
				for (String id : ids) {
					uidArray.put(id);
				}
				json.put("uids", uidArray);
			}

			String content = json.toString();
			Log.i(TAG, "createOrJoinGroup postContent:" + content);
			String resp = HttpUtil.post(url, content);

			JSONObject respJson = new JSONObject(resp);
			Log.i(TAG, "createOrJoinGroup resp:" + resp);
			int status = respJson.getInt("status");
			boolean ret = (status == 0);
			// Only successful joins enter the shared cache; nothing in this class removes an id
			// from it.
			if (op == GROUP_OP_JOIN && ret) {
				// 加入成功了，加到缓存中去
				cachedSuccessGroupIds.add(groupId);
			}
			return ret;

		} catch (Exception e) {
			LogUtil.e(TAG, "createOrJoinGroup exp:" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Makes no network request and ignores groupId's effect and ids: JOIN returns true and every
	 * other op returns false.
	 */
	public boolean groupOperationSync(int op, String groupId, List<String> ids) {
		LogUtil.i(TAG, "groupOperation: " + groupId + " operation:" + op);

		if (op == GROUP_OP_JOIN && cachedSuccessGroupIds.contains(groupId)) {
			LogUtil.i(TAG, "found groupId in cache, return true");
		}
		if (op==GROUP_OP_JOIN) {
			return true;
		}else {
			return false;
		}
	}
	
	

	/**
	 * Expects a reply shaped like {"data":{"num":3}} and returns 3 for it. Any failure returns 0,
	 * which callers cannot tell apart from a real count of zero.
	 */
	public static int getGroupGameEntryNumber(String groupId) {
		String url = GET_GROUP_GAME_ENTRY_NUM() + "?gid=" + groupId;
		LogUtil.d(TAG, "getGroupGameEntryNumber:" + url);
		try {
			String ret = HttpUtil.get(url);
			LogUtil.d(TAG, "getGroupGameEntryNumber resp:" + ret);

			JSONObject json = new JSONObject(ret);
			JSONObject data = json.getJSONObject("data");
			int cnt = data.getInt("num");

			LogUtil.d(TAG, "getGroupGameEntryNumber:" + cnt);
			return cnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Same shape and fallback as the group count, but keyed by club_id.
	 */
	public static int getClubGameEntryNumber(String clubId) {
		String url = GET_CLUB_GAME_ENTRY_NUM() + "?club_id=" + clubId;
		LogUtil.d(TAG, "getClubGameEntryNumber:" + url);
		try {
			String ret = HttpUtil.get(url);
			LogUtil.d(TAG, "getClubGameEntryNumber resp:" + ret);

			JSONObject json = new JSONObject(ret);
			JSONObject data = json.getJSONObject("data");
			int cnt = data.getInt("num");

			LogUtil.d(TAG, "getClubGameEntryNumber:" + cnt);
			return cnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public interface IMAuthListener {
		/**
		 * On failure, token is the empty string.
		 */
		public void onAuthComplete(boolean success, String token);
	}

}
