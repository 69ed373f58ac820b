package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for RongCloud's PushMessageReceiver (push library): the client stand-in broadcasts each
 * push with {@link #ACTION_ARRIVED}; the manifest's receiver hands it to onNotificationMessageArrived.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String EXTRA_CONTENT = "pushContent";
    public static final String EXTRA_DATA = "pushData";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, new PushNotificationMessage(
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_DATA)));
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
