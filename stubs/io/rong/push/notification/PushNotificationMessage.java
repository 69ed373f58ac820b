package io.rong.push.notification;

/** Stand-in for RongCloud's PushNotificationMessage (push library): the text and data of one push. */
public class PushNotificationMessage {

    private final String pushContent;
    private final String pushData;

    public PushNotificationMessage(String pushContent, String pushData) {
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
