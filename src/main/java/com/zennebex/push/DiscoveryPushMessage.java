/*
 * Discovery message type: parses only the common fields and hands itself to a DiscoveryProcessor,
 * which decides whether to show a notification.
 */
package com.zennebex.push;

import android.content.Context;

import org.json.JSONObject;

public class DiscoveryPushMessage extends PushMessage {

	@Override
	public void parseMessage(JSONObject jsonObject) {
		super.parseMessage(jsonObject);
	}

	@Override
	public void process(Context context) {
		DiscoveryProcessor processor = new DiscoveryProcessor(context, this);
        processor.process();
	}

}
