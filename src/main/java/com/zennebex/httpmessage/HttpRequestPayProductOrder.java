/*
 * Requests a payment order for a chosen product with a GET to api/order/getOrderNo. The reply is
 * parsed into a MoBaoPayOrderBean, paired with the product bean passed to the constructor, and
 * sent to the task's handler under the task id.
 */
package com.zennebex.httpmessage;

import android.content.Context;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.google.gson.Gson;
import com.evsavel.starpoker.data.MoBaoPayOrderBean;
import com.evsavel.starpoker.data.MoBaoProduct2PayOder;
import com.evsavel.starpoker.data.PayProductBean;
import com.evsavel.starpoker.util.Env;

/**
 * 获取商品的支付订单
 * 
 */
public class HttpRequestPayProductOrder extends HttpRequestTask {

	private static final String TAG = "HttpRequestEshidaiPay";
	private String LOCAL_URL = "api/order/getOrderNo";
	/**
	 * Product kept from construction so parseValue can pair it with the server's order.
	 */
	private final PayProductBean bean;

	public HttpRequestPayProductOrder(Context context, String userId, String productId, String locale, PayProductBean bean, int payType) {
		super(context);
		// The values are appended exactly as given, without URL encoding. For example, userId 7,
		// productId p1, locale en and payType 2 give
		// api/order/getOrderNo?userId=7&productId=p1&lang=en&payType=2.
		LOCAL_URL += "?userId=" + userId;
		LOCAL_URL += "&productId=" + productId;
		LOCAL_URL += "&lang=" + locale;
		LOCAL_URL += "&payType=" + payType;
		this.bean = bean;
	}

	@Override
	protected boolean parseResult(String content, boolean isOk) {
		return parseValue(content);
	}

	@Override
	protected void onSetup() {
		setMethod(HttpNet.HttpMethod.METHOD_GET);
		setUrl(new StringBuilder(Env.getHttpApiServerBase()).append(LOCAL_URL).toString());
	}

	private boolean parseValue(String content) {
		try {
			Gson gson = new Gson();
			MoBaoPayOrderBean mobao = gson.fromJson(content, MoBaoPayOrderBean.class);
			MoBaoProduct2PayOder order = new MoBaoProduct2PayOder(mobao, bean);
			// A null handler throws here and the catch returns false.
			getHandler().obtainMessage(getTaskId(), 0, 0, order).sendToTarget();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
		}
		return false;
	}

}
