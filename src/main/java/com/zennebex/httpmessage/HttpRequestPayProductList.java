/*
 * Loads the list of recharge products with a GET request and sends it to the task's handler as a
 * List<PayProductBean>, using the task id as the message what. The lang parameter is "zh" when the
 * device locale's country is CN or TW, in any case, and "en" otherwise. For example, a US locale
 * yields api/goods/list?lang=en.
 */
package com.zennebex.httpmessage;

import android.content.Context;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.data.PayProductBean;
import com.evsavel.starpoker.util.Env;

import java.util.List;

/**
 * 获取充值商品列表
 * 
 */
public class HttpRequestPayProductList extends HttpRequestTask {
	private static final String TAG = "HttpRequestPayProductList";
	/**
	 * An instance field, so each task appends its own lang value exactly once in the constructor.
	 */
	private String LOCAL_URL = "api/goods/list?lang=";

	public HttpRequestPayProductList(Context context) {
		super(context);
		LOCAL_URL += context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN") || context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("TW") ? "zh" : "en";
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

			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// PayProductBean items. The body must be a JSON array.
			List<PayProductBean> list = gson.fromJson(content, new TypeToken<List<PayProductBean>>() {
			}.getType());

			// A null handler throws here; the catch turns that into false.
			getHandler().obtainMessage(getTaskId(), 0, 0, list).sendToTarget();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "parseValue err:" + e.getMessage());
		}
		return false;
	}

}
