/*
 * Handles push texts from the IM push service. Commands go to IMManager, and membership or name
 * tips update club or group state with no notification shown. Any other text, reformatted for some
 * tip kinds, becomes a system notification that opens the app's main activity. That notification
 * appears only when the user preference allows it and the app is not in the foreground. Each
 * notification reuses one id, so a newer one replaces the previous one.
 */
package com.bd.mobogame.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.club.model.ClubRequestModel;
import com.bd.mobogame.im.utils.AppUtil;
import com.bd.mobogame.im.utils.LogUtil;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 接收及自定义 push 通知消息。
 */
public class SealNotificationReceiver extends PushMessageReceiver {

    private static final String TAG = "IMChatRongPush";

    /**
     * 接收push通知时回调。
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        pushMessage(context, message);
        return true;
    }

    public void pushMessage(Context context, PushNotificationMessage message) {
        //调整自定义通知的属性
        String pushText = message.getPushContent();
        LogUtil.d(TAG, "handlePushMessage text:" + pushText + " message:" + message.getPushData());
        // Empty or null text produces nothing.
        if (TextUtils.isEmpty(pushText)) {
            return;
        }
        // A text containing the temporary group prefix anywhere is dropped, so temporary group
        // messages never notify.
        if (message.getPushContent() != null && message.getPushContent().contains(IMManager.TEMP_GROUP_PREFIX)) {
            LogUtil.d(TAG, "message contain temp group prefix, ignore");
            return;
        }
        // Commands are handled and the method returns before tip parsing, so no command ever shows
        // a notification; an unparseable command is also dropped.
        if (IMChatMessageParser.Cmd.isCmd(pushText)) {
            LogUtil.d(TAG, "cmd message");
            Object object = IMChatMessageParser.parseMessage(pushText);
            if (object instanceof IMChatMessageParser.Cmd) {
                IMChatMessageParser.Cmd cmd = (IMChatMessageParser.Cmd) object;
                IMManager.getInstance().handleCmdReceived(cmd);
            } else {
                LogUtil.d(TAG, "cant parse cmd");
            }
            return;
        }

        // Tip.parse gives null for a plain text, which then falls through to a notification
        // showing the raw text.
        IMChatMessageParser.Tip tip = IMChatMessageParser.Tip.parse(pushText);
        if (tip != null) {
            if (tip.isGameCreated()
                    || tip.isAgree()
                    || tip.isSngGameCreated()
                    || tip.isOmahaGameCreated()
                    || tip.isPineGameCreated()
                    || tip.isAofCreated()
                    ) {
                // Game-created and agree tips are shown as a readable string instead of the raw
                // text.
                pushText = IMChatMessageParser.Tip.formatToDisplayString(context, tip);
            } else if (tip.isLeaveGroup() || tip.isDismissGroup() || tip.isNewMember() || tip.isRemoveMember() || tip.isChangeGroupName()) {
                // The group id picks the handler, e.g. club_12 goes to ClubManager and any other
                // id goes to IMManager; either way no notification follows.
                if (tip.groupId.startsWith("club_")) {
                    ClubManager.getInstance(context).handleTipMessage(tip);
                } else {
                    IMManager.getInstance().handleTipMessage(tip);
                }
                return;
            } else if (tip.type.equals("club_request")) {
                // Without a requestUser the original text is shown; other tip types also keep
                // their raw text.
                if (tip.requestUser != null) {
                    ClubRequestModel model = ClubRequestModel.convertModel(context, tip.requestUser);
                    pushText = model.content;
                    ClubManager.getInstance(context).notifyClubRequest(model);
                }
            }
        }

        // Checked after the state updates above, so turning notifications off does not stop group,
        // club or contact updates.
        if (!IMPreference.isNotificationEnable(context)) {
            LogUtil.d(TAG, "user disabled notification");
            return;
        }
        if (AppUtil.isRunningForeground(context)) {
            LogUtil.d(TAG, "running foreground ignore");
            return;
        }

        Intent intent = null;

        try {
            // The activity is looked up by name; if the class is absent, no notification is shown.
            Class mainActivityClass = Class.forName("com.evsavel.starpoker.ui.base.MainActivity");
            intent = new Intent(context, mainActivityClass);
            intent.putExtra(IMPushMessageHandler.KEY_IM, true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        if (intent == null) {
            LogUtil.e(TAG, "cant not found MainActivity");
            return;
        }

        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, updating its
        // extras instead of creating a new one each time.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // Errors while building or posting are caught and printed so a resource problem cannot
            // crash the receiver; the notify call uses the shared id, which replaces the previous
            // notification.
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_msg_notifcation));
            mBuilder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_msg_notification_lolipop : R.drawable.ic_msg_notifcation);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker(pushText);
            mBuilder.setContentTitle(context.getString(R.string.im_msg_noti_title));
            mBuilder.setContentText(pushText);
            mBuilder.setContentIntent(pendingIntent);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(IMPushMessageHandler.MSG_NOTIFICATION_ID, mBuilder.build());
        } catch(Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 接收push消息被点击时回调。
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        // Clicks need no work here beyond returning true.
        return true;
    }
}
