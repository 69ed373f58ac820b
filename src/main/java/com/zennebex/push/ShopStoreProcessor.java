/*
 * Handles store top-up pushes the same way as discovery pushes: tapping opens StoreActivity in a
 * new task, and dismissing broadcasts the delete action to AppBroadcastReceiver. The notification
 * is posted only when title and content are non-empty.
 */
package com.zennebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsavel.starpoker.ui.person.StoreActivity;

/**
 * 商城充值处理，点击跳转商城页
 * 
 */
public class ShopStoreProcessor extends NotifyPushProcessor {
    private final PushMessage mMessage;

    public ShopStoreProcessor(Context context, PushMessage message) {
        super(context);
        mMessage = message;
    }

    @Override
    public PendingIntent getContentIntent() {
        Intent intent = new Intent(mContext, StoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(AppBroadcastReceiver.ACTION_NOTIF_PUSH_DELETE);
        intent.setClassName(mContext.getPackageName(), AppBroadcastReceiver.class.getName());
        // Every processor builds the dismiss intent the same way, so all notifications share one
        // broadcast PendingIntent.
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void process() {
        PendingIntent intent = getContentIntent();
        PendingIntent deleteIntent = getDeleteIntent();
        // Empty or missing text, e.g. a payload with only a title, posts nothing.
        if (!TextUtils.isEmpty(mMessage.title) && !TextUtils.isEmpty(mMessage.content) && intent != null) {
            showPushMessageNotification(mContext, mMessage.messageId, mMessage.title, mMessage.content, intent, deleteIntent);
        }
    }
}
