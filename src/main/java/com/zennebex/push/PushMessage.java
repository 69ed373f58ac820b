/*
 * Base push message: holds the common fields read from msgContent and leaves showing it to each
 * subclass's process method. It also owns a process-wide counter that hands out notification ids
 * and PendingIntent request codes.
 */
package com.zennebex.push;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 接收到的推送消息实体
 *
 */
public abstract class PushMessage implements Serializable {
	/**
	 * Counter seed: the first id handed out is 143233, and the count starts again from this value
	 * whenever the app process restarts.
	 */
	private static int ID_NOTIFICATION_PUSH_MESSAGE = 143232;
	
	/**
	 * 消息类别
	 */
	public static final String KEY_MSG_TYPE = "msgType";
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_DISCOVERY_MSG = 1;
    /**网页消息*/
    public static final int TYPE_NET_PAGE = 2;
    /**商城充值推送*/
    public static final int TYPE_SHOP_STORE = 3;
	
	/**
	 * 消息ID
	 */
	public static final String KEY_MSG_ID = "msgId";
	/**
	 * 消息体
	 */
	public static final String KEY_MSG_CONTENT = "msgContent";
	
	/**
	 * 消息体中的字段
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_PICTURE = "picture";
	public static final String KEY_RES_ID = "resid";
	public static final String KEY_ICON = "icon";

	public int messageId;
	public int messageType;
	
	public String title;
	public String content;
	public String pictrueUrl;
	public String resId;
	public String iconUrl;
	
	/**
	 * optString yields an empty string for missing keys, so fields read here never come out null.
	 */
	public void parseMessage(JSONObject jsonObject) {
		title = jsonObject.optString(KEY_TITLE);
		content = jsonObject.optString(KEY_CONTENT);
		iconUrl = jsonObject.optString(KEY_ICON);
		pictrueUrl = jsonObject.optString(KEY_PICTURE);
		resId = jsonObject.optString(KEY_RES_ID);
	}
	
	public abstract void process(Context context);

    public static synchronized int getIdNotificationPushMessage() {
        return ++ID_NOTIFICATION_PUSH_MESSAGE;
    }
}
