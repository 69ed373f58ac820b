/*
 * Requests a new recharge order id from the payment server by POSTing form-encoded create_order
 * parameters to PayBaseUrl, and passes the reply to a Handler as message 144. The constructor
 * fixes the user, source, product and app version code. onSetup sets the method, URL and body.
 * parseValue reads status and source. When status is 0 it also reads the order id, plus a prepay
 * id for the weixin or baidu sources. RechargeClient.handler is preferred over the task's own
 * handler.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

import com.zennebex.net.RechargeClient;
import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.L;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.ui.base.Data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取充值OrderID
 * 
 */
public class HttpRequestPayOrderID extends HttpRequestTask {
	private static final String TAG = "HttpRequestPayOrderID";
	/**
	 * Filled in the constructor and encoded into the POST body by buildPostContent.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public HttpRequestPayOrderID(Context context, String userid, String source, String product_id) {
		super(context);

		// String.valueOf returns a String argument unchanged, but turns a null userid into the
		// text "null".
		String user_id = String.valueOf(userid);
		params.put("user_id", user_id);
		params.put("source", source);
		params.put("product_id", product_id);
		params.put("request_type", "create_order");
		params.put("version_id", String.valueOf(Data.getVersionCode()));
		L.e("product_id---" + product_id);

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
	 * Same form encoding as the body: URL-encoded UTF-8 pairs joined by &. A null value, such as a
	 * null product_id, makes encode throw, and the body becomes null.
	 */
	private byte[] buildPostContent() {
		byte[] data = null;
		try {
			StringBuilder sb = new StringBuilder();
			String splitstr = "";
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append(splitstr)
							.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append("=")
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					splitstr = "&";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new InvalidParameterException("Unrecognized character");
			}
			String content = sb.toString();
			LogUtils.d(TAG, "post data:" + content);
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
				int status = jdata.getInt("status");
				// source is required even on failure. A reply without it throws and no message is
				// sent.
				Message msg = RechargeClient.handler.obtainMessage(144, status, 0);
				String source = jdata.getString("source");
				msg.arg1 = status;
				Map<String, String> data = new HashMap<String, String>();
				data.put("source", source);
				// The data map is attached as msg.obj only when status is 0. On failure, obj stays
				// null and the receiver sees only the status in arg1.
				if (status == 0) {
					data.put("order_id", jdata.getString("order_id"));
					// prepay_id is required for weixin and baidu only; if it is missing, parsing
					// stops and false is returned.
					if (source.equals("weixin") || source.equals("baidu")) {
						data.put("prepay_id", jdata.getString("prepay_id"));
					}
					msg.obj = data;
				}
				msg.sendToTarget();
			} else if (getHandler() != null) {
				JSONObject jdata = new JSONObject(content);
				int status = jdata.getInt("status");
				Message msg = getHandler().obtainMessage(144, status, 0);
				String source = jdata.getString("source");
				msg.arg1 = status;
				Map<String, String> data = new HashMap<String, String>();
				data.put("source", source);
				if (status == 0) {
					data.put("order_id", jdata.getString("order_id"));
					if (source.equals("weixin") || source.equals("baidu")) {
						data.put("prepay_id", jdata.getString("prepay_id"));
					}

					msg.obj = data;
				}
				msg.sendToTarget();
			}
			// True even when neither handler is set and no message went out.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
		}
		return false;
	}

}
