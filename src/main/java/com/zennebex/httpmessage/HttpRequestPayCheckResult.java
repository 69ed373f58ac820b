/*
 * Asks the payment server for the result of a recharge order by POSTing form-encoded parameters to
 * PayBaseUrl, then forwards the reply to a Handler as message 145. For source "gp" the request
 * type is exchange_idou and an MD5 signature is appended to the body. Any other source sends
 * check_order with no signature. The idou value from the reply is also stored in Data.getMydata().
 * RechargeClient.handler takes priority over the task's own handler. If neither is set, no message
 * is sent, but the parse still returns true.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

import com.zennebex.net.RechargeClient;
import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 获取充值结果
 * 
 */
public class HttpRequestPayCheckResult extends HttpRequestTask {
	private static final String TAG = "HttpRequestPayCheckResult";
	private static final String KEY = "YOUR_SIGN_KEY";
	private Map<String, String> params;
	private String md5Sign;
	/**
	 * Kept so buildPostContent can decide whether to append the signature.
	 */
	private String sourceType;

	public HttpRequestPayCheckResult(Context context, String source, String orderId) {
		super(context);

		int user_id = Data.getUserId();
		if (Data.getUserId() == 0) {
			user_id = MySharedPreferences.getLoginUserId(context);
			EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		params.put("source", source);
		params.put("order_id", orderId);
		sourceType = source;
		// source must be non-null, because equals is called on it directly.
		if (source.equals("gp")) {
			params.put("request_type", "exchange_idou");
		} else {
			params.put("request_type", "check_order");
		}
		// The digest covers KEY, orderId, source and user id concatenated with no separators, in
		// that order. Changing the order changes the signature.
		md5Sign = Data.stringToMD5(KEY + orderId + source + String.valueOf(user_id));
	}

	@Override
	protected boolean parseResult(String content, boolean isOk) {
		return parseValue(content);
	}

	@Override
	protected void onSetup() {
		setMethod(HttpNet.HttpMethod.METHOD_POST);
		setUrl(PayBaseUrl);
		setContent(buildPostContent());
	}

	/**
	 * Joins the entries as key=value pairs separated by &, with keys and values URL-encoded as
	 * UTF-8, for example user_id=7&source=gp&... in map order. Any exception leaves data null, and
	 * that null is what onSetup passes to setContent.
	 */
	private byte[] buildPostContent() {
		byte[] data = null;
		try {
			StringBuilder sb = new StringBuilder();
			String splitstr = "";
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A null value, such as a null orderId, makes encode throw. The outer catch
					// handles it and the body becomes null.
					sb.append(splitstr).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					splitstr = "&";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Rethrown as an unchecked exception, which the outer catch then handles.
				throw new InvalidParameterException("Unrecognized character");
			}
			String content = "";
			if (sourceType.equals("gp")) {
				// The signature is appended after the encoded parameters and is not itself
				// encoded.
				content = sb.toString() + String.format("&sign=%s", md5Sign);
			} else {
				content = sb.toString();
			}
			LogUtils.d(TAG, "post data:" + content);
			// getBytes uses the platform default charset; the URL-encoded parameters themselves
			// are plain ASCII.
			data = content.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private boolean parseValue(String content) {
		try {
			if (RechargeClient.handler != null) {
				JSONObject jdata = new JSONObject(content);
				// Both branches do the same work and differ only in the Handler that receives the
				// message.
				int status = jdata.getInt("status");
				Message msg = RechargeClient.handler.obtainMessage(145, status, 0);

				msg.arg1 = status;
				Map<String, String> data = new HashMap<String, String>();
				// source, order_id and idou are required whatever the status. A reply missing any
				// of them throws before the message is sent, and false is returned.
				data.put("source", jdata.getString("source"));
				data.put("order_id", jdata.getString("order_id"));

				data.put("idou", jdata.getString("idou"));
				// The cached idou is updated before the message is dispatched, so the receiver can
				// already read the new value.
				Data.getMydata().put("idou", jdata.getString("idou"));
				msg.obj = data;
				msg.sendToTarget();
			} else if (getHandler() != null) {
				JSONObject jdata = new JSONObject(content);
				int status = jdata.getInt("status");
				Message msg = getHandler().obtainMessage(145, status, 0);

				msg.arg1 = status;
				Map<String, String> data = new HashMap<String, String>();
				data.put("source", jdata.getString("source"));
				data.put("order_id", jdata.getString("order_id"));

				data.put("idou", jdata.getString("idou"));
				Data.getMydata().put("idou", jdata.getString("idou"));
				msg.obj = data;
				msg.sendToTarget();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
		}
		return false;
	}
}
