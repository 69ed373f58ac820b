/*
 * Shows a discovery push as a system notification that opens StoreActivity in a new task when
 * tapped. process builds both PendingIntents, then posts through the base class only when the
 * message has a non-empty title and content; otherwise nothing is shown.
 */
package com.zennebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsavel.starpoker.ui.person.StoreActivity;

/**
 * 发现消息处理，点击跳转商城页
 *
 */
public class DiscoveryProcessor extends NotifyPushProcessor {
    private final PushMessage mMessage;
    public DiscoveryProcessor(Context context, PushMessage message) {
        super(context);
        mMessage = message;
    }

    @Override
    public PendingIntent getContentIntent() {
        Intent intent = new Intent(mContext, StoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with an intent that carries no extras means every discovery notification
        // shares one PendingIntent; FLAG_UPDATE_CURRENT just refreshes it.
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(AppBroadcastReceiver.ACTION_NOTIF_PUSH_DELETE);
        intent.setClassName(mContext.getPackageName(), AppBroadcastReceiver.class.getName());
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void process() {
        PendingIntent intent = getContentIntent();
        PendingIntent deleteIntent = getDeleteIntent();
        // A message whose msgContent was absent keeps a null title and content, which also fails
        // this check.
        if (!TextUtils.isEmpty(mMessage.title) && !TextUtils.isEmpty(mMessage.content) && intent != null) {
            showPushMessageNotification(mContext, mMessage.messageId, mMessage.title, mMessage.content, intent, deleteIntent);
        }
    }
}
