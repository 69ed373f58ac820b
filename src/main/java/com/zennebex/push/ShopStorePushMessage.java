/*
 * Store top-up message type: adds no fields of its own and passes itself to a ShopStoreProcessor
 * to post the notification.
 */
package com.zennebex.push;

import android.content.Context;

import org.json.JSONObject;

public class ShopStorePushMessage extends PushMessage {

	@Override
	public void parseMessage(JSONObject jsonObject) {
		super.parseMessage(jsonObject);
	}

	@Override
	public void process(Context context) {
		ShopStoreProcessor processor = new ShopStoreProcessor(context, this);
        processor.process();
	}

}
