/*
 * Cancels the IM notification that the push receiver posts under the fixed MSG_NOTIFICATION_ID, so
 * only one such notification exists at a time.
 */
package com.bd.mobogame.im;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 推送消息
 */
public class IMPushMessageHandler {

    private static final String TAG = "IMPushMessageHandler";

    public static final String KEY_IM = "im";

    public final static int MSG_NOTIFICATION_ID = 98982;

    public void cancel(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(MSG_NOTIFICATION_ID);
    }


}
