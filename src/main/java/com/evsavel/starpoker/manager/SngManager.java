/*
 * Routes sit-and-go reminder pushes to the user, depending on whether the app is in the
 * background. In the background it posts a system notification, and tapping it opens MainActivity.
 * In the foreground it either passes the reminder to a registered game-screen listener or launches
 * SngRemindActivity with the reminder's id, type and name as extras. One shared instance is built
 * through double-checked locking on a volatile field, and it keeps only the application context.
 * The static listener is set separately by game screens and is seen by every instance.
 */
package com.evsavel.starpoker.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.app.NotificationCompat;

import com.bd.mobogame.im.utils.ToolUtil;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.yswl.ypk.R;

public class SngManager {

    private static final String TAG = "SngManager";

    /**
     * Extra keys for the intent that starts SngRemindActivity: SNG_ID carries a String, SNG_TYPE
     * and START_TYPE carry ints, and SNG_NAME carries a String.
     */
    public static final String SNG_ID = "sng_id";

    public static final String SNG_TYPE = "sng_type";

    public static final String SNG_NAME = "sng_name";

    public static final String START_TYPE = "start_type";

    private static volatile SngManager sngManager;

    private Context mContext;

    public SngManager(Context context) {
        // The application context is kept instead of the caller's, so a long-lived instance does
        // not hold an activity in memory.
        mContext = context.getApplicationContext();
    }

    public static SngManager getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one. Once the instance exists, the context
        // passed to later calls is ignored.
        if (sngManager == null) {
            synchronized (SngManager.class) {
                if (sngManager == null) {
                    sngManager = new SngManager(context);
                }
            }
        }
        return sngManager;
    }

    public void handlePushMessage(CommClasses.SngNoticeRemind sngNoticeRemind) {
        if (ToolUtil.isApplicationBroughtToBackground(mContext)) {
            showSngNotification(sngNoticeRemind);
        } else {
            showSngDialog(sngNoticeRemind);
        }

    }


    /**
     * The foreground path: the route depends on which activity is on top right now.
     */
    private void showSngDialog(CommClasses.SngNoticeRemind sngNoticeRemind) {
        String classStr = ToolUtil.getRunningActivityName(mContext);
        // Keeps only the simple class name after the last dot, so
        // com.evsavel.starpoker.ui.GameActivity gives GameActivity. With no dot, lastIndexOf
        // returns -1 and the whole string is kept.
        String className = classStr.substring(classStr.lastIndexOf(".") + 1,
            classStr.length());

        // On these three game screens the reminder goes to the listener instead of opening an
        // activity over the table. If no listener is registered, the reminder is dropped.
        if (className.equals("SngGameActivity") || className.equals("GameActivity")
            || className.equals("CreateGroupPendingSngActivity")) {
            if (gameListener != null) {
                gameListener.notifyTableMessage(sngNoticeRemind.type, sngNoticeRemind.sngName, sngNoticeRemind.sngId);
            }
        } else {
            startSngRemindActivity(sngNoticeRemind.sngId, sngNoticeRemind.type, sngNoticeRemind.sngName);
        }
    }


    private void startSngRemindActivity(int sngId, int sngType, String sngName) {
        Intent intent = new Intent(mContext, SngRemindActivity.class);
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SNG_ID, String.valueOf(sngId));
        intent.putExtra(SNG_TYPE, sngType);
        intent.putExtra(SNG_NAME, sngName);
        intent.putExtra(START_TYPE, 0);
        mContext.startActivity(intent);
    }


    public void showSngNotification(final CommClasses.SngNoticeRemind sngNoticeRemind) {
        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

            String title = mContext.getResources().getString(R.string.sng_notice_message_text3, sngNoticeRemind.sngName);
            String tips = mContext.getResources().getString(R.string.notice_mtt_content);

            // The cast expects the mipmap to be a bitmap. Any other drawable type throws, and the
            // catch below then drops the whole notification.
            BitmapDrawable buitmapDrawable = ((BitmapDrawable) mContext.getResources().getDrawable(
                R.mipmap.icon_normal));
            if (buitmapDrawable != null) {
                mBuilder.setLargeIcon(buitmapDrawable.getBitmap());
            }
            mBuilder.setSmallIcon(R.drawable.ic_msg_notifcation);
            mBuilder.setTicker(title);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(tips);
            mBuilder.setAutoCancel(true);

            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            mBuilder.setContentIntent(getContentIntent(sngNoticeRemind));

            mBuilder.setVibrate(new long[0]);
            // Because the id is fixed, each new reminder replaces the one already shown instead of
            // stacking.
            int mNotificationId = 0;

            mNotifyMgr.notify(mNotificationId, mBuilder.getNotification());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tapping the notification opens MainActivity in a new task. Request code 1 is part of the
     * PendingIntent's identity.
     */
    public PendingIntent getContentIntent(CommClasses.SngNoticeRemind groupNotice ) {
        int code = 1;
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, code, intent, 0);

        return contentIntent;
    }


    /**
     * Static, so a listener set by one screen is used by every SngManager until it is replaced.
     * Setting null turns off the in-game route.
     */
    private static GameActivityListener gameListener;

    public static void setGameActivityListener(GameActivityListener listener) {
        gameListener = listener;
    }

    /**
     * Implemented by game screens to show a reminder on the table. The third argument is the SNG
     * id.
     */
    public interface GameActivityListener {
        void notifyTableMessage(int sngType, String sngName, int sng_id);
    }


}
