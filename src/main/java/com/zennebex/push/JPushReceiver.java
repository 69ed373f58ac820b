/*
 * Starts PushHandlerService for each JPush custom-message broadcast, passing the message text
 * under EXTRA_ORIGIN_MESSAGE.
 */
package com.zennebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes JPush's custom messages and hands each one to PushHandlerService.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other action falls through and starts nothing; the copied extra is null when the
		// broadcast carries no message.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent service = new Intent(context, PushHandlerService.class);
			service.putExtra(PushHandlerService.EXTRA_ORIGIN_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			context.startService(service);
		}
	}

}
