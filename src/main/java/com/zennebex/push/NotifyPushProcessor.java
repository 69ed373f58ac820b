/*
 * Base for push processors: subclasses supply the tap and dismiss PendingIntents and a process
 * method, and call the shared static helper to post the notification. The helper builds a
 * notification with the app icons, auto-cancel and no vibration, and reports success as a boolean.
 */
package com.zennebex.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.app.NotificationCompat;

import com.yswl.ypk.R;

public abstract class NotifyPushProcessor {
    protected Context mContext;

    public NotifyPushProcessor(Context context) {
        mContext = context;
    }
    public abstract PendingIntent getContentIntent();
    public abstract PendingIntent getDeleteIntent();
    public abstract void process();

    public static boolean showPushMessageNotification(Context context, int resid, CharSequence title, CharSequence content,
                                                      PendingIntent intent, PendingIntent deleteIntent) {
        NotificationManager notificationManager = (NotificationManager)context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            // A drawable that is not a BitmapDrawable throws here; like any failure in this block,
            // it is caught and turned into a false return.
            BitmapDrawable icon = (BitmapDrawable)context.getResources().getDrawable(R.mipmap.icon_normal);
            if (icon != null) {
                builder.setLargeIcon(icon.getBitmap());
            }
            
            builder.setSmallIcon(R.drawable.ic_msg_notifcation);
            builder.setAutoCancel(true);
            builder.setTicker(title.toString());
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(intent);
            builder.setDeleteIntent(deleteIntent);
            builder.setPriority(Integer.MAX_VALUE);
            // 不使用震动模式
            builder.setVibrate(new long[]{});

            // Each call takes a new id from the shared counter, so successive pushes appear side
            // by side rather than replacing one another.
            notificationManager.notify(PushMessage.getIdNotificationPushMessage(), builder.getNotification());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }
}
