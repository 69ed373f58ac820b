/*
 * Receives the broadcast that each push notification fires when the user dismisses it, and matches
 * it by the delete action string.
 */
package com.zennebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppBroadcastReceiver extends BroadcastReceiver {

	//关闭本地通知时触发
    public static final String ACTION_NOTIF_PUSH_DELETE = "com.zennebex.push.NOTIF_PUSH_DELETE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if (ACTION_NOTIF_PUSH_DELETE.equals(action)) {

        }
        
	}

}
