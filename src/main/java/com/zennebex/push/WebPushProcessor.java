/*
 * Shows a web push as a notification that opens WebViewActivity with the message's url and title
 * extras when tapped. process builds both intents and posts only when title and content are
 * non-empty.
 */
package com.zennebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsavel.starpoker.commonview.WebViewActivity;

public class WebPushProcessor extends NotifyPushProcessor {
	private final WebPushMessage mMessage;
    public WebPushProcessor(Context context, WebPushMessage message) {
        super(context);
        mMessage = message;
    }

    @Override
    public PendingIntent getContentIntent() {
    	Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("url", mMessage.webUrl);
		// The activity gets the message's common title, not the parsed web_title.
		intent.putExtra("title", mMessage.title);
		
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
        // Each web notification takes a fresh request code from the shared counter, so it keeps its own url and title.
        return PendingIntent.getActivity(mContext, PushMessage.getIdNotificationPushMessage(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(AppBroadcastReceiver.ACTION_NOTIF_PUSH_DELETE);
        intent.setClassName(mContext.getPackageName(), AppBroadcastReceiver.class.getName());
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void process() {
        // getContentIntent draws one id from the counter and the helper draws another, so each web
        // notification advances it by two, e.g. from 143232 to 143234.
        PendingIntent intent = getContentIntent();
        PendingIntent deleteIntent = getDeleteIntent();
        if (!TextUtils.isEmpty(mMessage.title) && !TextUtils.isEmpty(mMessage.content) && intent != null) {
            showPushMessageNotification(mContext, mMessage.messageId, mMessage.title, mMessage.content, intent, deleteIntent);
        }
    }
}
