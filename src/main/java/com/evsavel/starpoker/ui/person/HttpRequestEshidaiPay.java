/*
 * Sends an HTTP request to the given url, as a POST with the given bytes or, when they are null,
 * as a GET with no body.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;

public abstract class HttpRequestEshidaiPay extends HttpRequestTask {

	private byte[] content;
	private String url;
	public HttpRequestEshidaiPay(Context context, String url, byte[] content) {
		super(context);
		this.content = content;
		this.url = url;
	}

	@Override
	protected void onSetup() {
		// A null content selects GET; an empty array still counts as content and is posted.
		if (content != null) {
			setMethod(HttpNet.HttpMethod.METHOD_POST);
			setUrl(url);
			setContent(content);
		}
		else{
			setMethod(HttpNet.HttpMethod.METHOD_GET);
			setUrl(url);
		}
	}
}
