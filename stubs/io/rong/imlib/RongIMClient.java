package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushMessageReceiver;
import stubserver.im.ImServer;

/**
 * Stand-in for RongCloud's IM client (RongIMClient): connects with a token to the in-process IM
 * stand-in server (stubserver.im.ImServer), sends and receives text and voice messages, and reads
 * history, unread counts and deletions from the server's store of the connected user. Voice bytes
 * travel with the message and land in a local file. Pushes are broadcast to the app's
 * PushMessageReceiver.
 */
public class RongIMClient implements ImServer.Session {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE, RC_CONN_USER_OR_PASSWD_ERROR, PARAMETER_ERROR
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient sInstance = new RongIMClient();
    private static Context sContext;
    private static OnReceiveMessageListener sReceiveListener;
    private static ConnectionStatusListener sStatusListener;

    private volatile String currentUserId;
    private volatile boolean connected;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        String uid = ImServer.get().connect(token, sInstance);
        if (uid == null) {
            status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            callback.onTokenIncorrect();
            return sInstance;
        }
        sInstance.currentUserId = uid;
        sInstance.connected = true;
        status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        callback.onSuccess(uid);
        return sInstance;
    }

    private static void status(ConnectionStatusListener.ConnectionStatus s) {
        if (sStatusListener != null) {
            sStatusListener.onChanged(s);
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        ImServer.get().disconnect(currentUserId, this);
        connected = false;
        status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
        currentUserId = null;
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        sendMessage(message.getConversationType(), message.getTargetId(), message.getContent(), pushContent,
                pushData, callback);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        String uid = currentUserId;
        Message pending = Message.create(0, targetId, uid, type, content, System.currentTimeMillis(),
                Message.SentStatus.SENDING);
        if (callback != null) {
            callback.onAttached(pending);
        }
        if (uid == null || !connected) {
            if (callback != null) {
                callback.onError(Message.create(0, targetId, uid, type, content, pending.getSentTime(),
                        Message.SentStatus.FAILED), ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        UserInfo info = content.getUserInfo();
        String name = info == null ? "" : info.getName();
        String avatar = info == null || info.getPortraitUri() == null ? "" : info.getPortraitUri().toString();
        ImServer.Record r;
        try {
            if (content instanceof VoiceMessage) {
                VoiceMessage v = (VoiceMessage) content;
                byte[] bytes = Files.readAllBytes(new File(v.getUri().getPath()).toPath());
                r = ImServer.get().send(uid, type.ordinal(), targetId, null, bytes, v.getDuration(), name, avatar);
            } else {
                r = ImServer.get().send(uid, type.ordinal(), targetId, ((TextMessage) content).getContent(), null,
                        0, name, avatar);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(Message.create(0, targetId, uid, type, content, pending.getSentTime(),
                        Message.SentStatus.FAILED), ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(Message.create(r.id, targetId, uid, type, content, r.time, Message.SentStatus.SENT));
        }
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<>();
        if (currentUserId != null) {
            for (ImServer.Record r : ImServer.get().history(currentUserId, type.ordinal(), targetId,
                    oldestMessageId, count)) {
                list.add(toMessage(r));
            }
        }
        callback.onSuccess(list);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        callback.onSuccess(currentUserId != null && ImServer.get().delete(currentUserId, messageIds));
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callback.onSuccess(currentUserId != null && ImServer.get().delete(currentUserId, type.ordinal(), targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        deleteMessages(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        if (currentUserId != null) {
            ImServer.get().clearUnread(currentUserId, type.ordinal(), targetId);
        }
        callback.onSuccess(currentUserId != null);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        callback.onSuccess(currentUserId == null ? 0 : ImServer.get().unreadCount(currentUserId, type.ordinal(), targetId));
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        callback.onSuccess(currentUserId == null ? 0 : ImServer.get().unreadCount(currentUserId));
    }

    @Override
    public void deliver(ImServer.Record r) {
        OnReceiveMessageListener l = sReceiveListener;
        if (l != null) {
            l.onReceived(toMessage(r), 0);
        }
    }

    @Override
    public void push(String content, String data) {
        if (sContext != null) {
            Intent intent = new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(sContext.getPackageName());
            intent.putExtra(PushMessageReceiver.EXTRA_CONTENT, content);
            intent.putExtra(PushMessageReceiver.EXTRA_DATA, data);
            sContext.sendBroadcast(intent);
        }
    }

    private Message toMessage(ImServer.Record r) {
        MessageContent content;
        if (r.voice != null) {
            File file = new File(new File(sContext.getCacheDir(), "rong_voice"), r.id + ".amr");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(r.voice);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            content = VoiceMessage.obtain(Uri.fromFile(file), r.duration);
        } else {
            content = TextMessage.obtain(r.text);
        }
        content.setUserInfo(new UserInfo(r.sender, r.name, Uri.parse(r.avatar == null ? "" : r.avatar)));
        return Message.create(r.id, r.target, r.sender, Conversation.ConversationType.values()[r.type], content,
                r.time, r.sent ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
    }
}
