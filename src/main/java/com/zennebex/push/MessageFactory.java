/*
 * Turns a raw JSON push string into the PushMessage subclass named by its msgType, then fills it
 * from the nested msgContent object.
 */
package com.zennebex.push;

import org.json.JSONObject;

/**
 * 消息体创建器，从json中解析出消息对象
 *
 */
public class MessageFactory {
	public static PushMessage parseFromJson(String message) {
		PushMessage result = null;
		try {
			JSONObject jsonObject = new JSONObject(message);
			// A missing msgType reads as TYPE_UNKNOWN, which no case matches; an unmatched type or
			// malformed JSON returns null, since any exception leaves result null.
			int msgType = jsonObject.optInt(PushMessage.KEY_MSG_TYPE,PushMessage.TYPE_UNKNOWN);
            PushMessage parsed = null;
			switch (msgType) {
    			case PushMessage.TYPE_NET_PAGE:
    				parsed = new WebPushMessage();
    				break;
    			case PushMessage.TYPE_DISCOVERY_MSG:
    				parsed = new DiscoveryPushMessage();
    				break;
    			case PushMessage.TYPE_SHOP_STORE:
    				parsed = new ShopStorePushMessage();
    				break;
			}

			JSONObject jsonMsg = jsonObject.optJSONObject(PushMessage.KEY_MSG_CONTENT);
			if (jsonMsg != null && jsonMsg.length() > 0) {
				parsed.parseMessage(jsonMsg);
			}
			result = parsed;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
