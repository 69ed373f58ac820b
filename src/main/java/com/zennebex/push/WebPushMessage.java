/*
 * Web-page push: besides the common fields, it reads web_url, web_title and other_browser.
 */
package com.zennebex.push;

import android.content.Context;

import org.json.JSONObject;

public class WebPushMessage extends PushMessage {
	public String webUrl;
	public String webTitle;
	public boolean openByBrowser;
	
	@Override
	public void parseMessage(JSONObject jsonObject) {
		super.parseMessage(jsonObject);
		webUrl = jsonObject.optString("web_url");
		webTitle = jsonObject.optString("web_title");
		int open = jsonObject.optInt("other_browser");
		// Only the value 1 sets openByBrowser; a missing key reads as 0, so false.
		openByBrowser = (open == 1);
	}

	@Override
	public void process(Context context) {
		WebPushProcessor processor = new WebPushProcessor(context, this);
        processor.process();
	}

}
