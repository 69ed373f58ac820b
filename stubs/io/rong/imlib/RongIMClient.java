/*
 * Every request is one JSON line carrying a fresh id, and the caller blocks for up to ten seconds
 * until the reader thread hands back the reply with that id. So connect, send, history, delete and
 * count callbacks all run on the calling thread before the method returns, unlike the real client,
 * which returns at once and answers later.
 */
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushMessageReceiver;
import stubserver.im.ImServer;

/**
 * Stand-in for RongCloud's IM client (RongIMClient): connects with a token to the IM stand-in server
 * (stubserver.im.ImServer, 127.0.0.1:9090, JSON lines), sends and receives text and voice messages,
 * and reads history, unread counts and deletions from the server's store of the connected user.
 * Voice bytes travel with the message and land in a local file. Received messages reach the
 * receive listener on a background thread; pushes are broadcast to the app's PushMessageReceiver.
 */
public class RongIMClient {

    /**
     * Only this one code exists here, so every failure reports it: no socket, a timeout, an error
     * reply or an unreadable voice file. The real SDK has many distinct codes.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE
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

    private final Gson gson = new Gson();
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Local ids of messages not (yet) stored by the server: -1, -2, ..., apart from the server's ids (from 1). */
    private final AtomicInteger nextLocalId = new AtomicInteger();
    private final Map<Integer, CompletableFuture<JsonObject>> pending = new ConcurrentHashMap<>();
    private final ExecutorService events = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile Writer out;
    private volatile String currentUserId;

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
        sInstance.disconnect();
        JsonObject q = new JsonObject();
        q.addProperty("op", "connect");
        q.addProperty("token", token);
        JsonObject a = sInstance.open() ? sInstance.call(q) : null;
        if (a == null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        } else if (!a.has("uid")) {
            sInstance.disconnect();
            status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            callback.onTokenIncorrect();
        } else {
            sInstance.currentUserId = a.get("uid").getAsString();
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(sInstance.currentUserId);
        }
        return sInstance;
    }

    private static void status(ConnectionStatusListener.ConnectionStatus s) {
        if (sStatusListener != null) {
            sStatusListener.onChanged(s);
        }
    }

    private synchronized boolean open() {
        try {
            ImServer.get();
            final Socket s = new Socket("127.0.0.1", ImServer.PORT);
            socket = s;
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            Thread reader = new Thread(() -> read(s), "rong-im");
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                final JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                if (o.has("ev")) {
                    events.execute(() -> event(o));
                } else {
                    CompletableFuture<JsonObject> f = pending.remove(o.get("id").getAsInt());
                    if (f != null) {
                        f.complete(o);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection closed
        }
    }

    private void event(JsonObject o) {
        if (o.get("ev").getAsString().equals("msg")) {
            OnReceiveMessageListener l = sReceiveListener;
            if (l != null) {
                // left is always 0 here, while the real client passes how many messages of the
                // current batch are still to come.
                l.onReceived(toMessage(gson.fromJson(o.get("record"), ImServer.Record.class)), 0);
            }
        } else if (sContext != null) {
            Intent intent = new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(sContext.getPackageName());
            intent.putExtra(PushMessageReceiver.EXTRA_CONTENT, o.get("content").getAsString());
            intent.putExtra(PushMessageReceiver.EXTRA_DATA, o.get("data").getAsString());
            sContext.sendBroadcast(intent);
        }
    }

    /** One request and its reply; null when not connected or the server does not answer. */
    private JsonObject call(JsonObject q) {
        Writer w = out;
        if (w == null) {
            return null;
        }
        int id = nextId.getAndIncrement();
        q.addProperty("id", id);
        CompletableFuture<JsonObject> f = new CompletableFuture<>();
        pending.put(id, f);
        try {
            synchronized (w) {
                w.write(q.toString());
                w.write('\n');
                w.flush();
            }
            JsonObject a = f.get(10, TimeUnit.SECONDS);
            return a.has("error") ? null : a;
        } catch (Exception e) {
            pending.remove(id);
            return null;
        }
    }

    private JsonObject call(String op, Conversation.ConversationType type, String targetId) {
        JsonObject q = new JsonObject();
        q.addProperty("op", op);
        if (type != null) {
            q.addProperty("type", type.ordinal());
            q.addProperty("target", targetId);
        }
        return call(q);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void disconnect() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
            status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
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

    /**
     * Only TextMessage and VoiceMessage content can be sent here, and the voice URI must be a file
     * path. A failed send keeps its negative local id and the local clock, while a sent one takes
     * the server's id and time.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        String uid = currentUserId;
        long now = System.currentTimeMillis();
        int localId = nextLocalId.decrementAndGet();
        if (callback != null) {
            callback.onAttached(Message.create(localId, targetId, uid, type, content, now, Message.SentStatus.SENDING));
        }
        ImServer.Record r = new ImServer.Record();
        r.type = type.ordinal();
        r.target = targetId;
        UserInfo info = content.getUserInfo();
        r.name = info == null ? "" : info.getName();
        r.avatar = info == null || info.getPortraitUri() == null ? "" : info.getPortraitUri().toString();
        JsonObject a = null;
        try {
            if (content instanceof VoiceMessage) {
                r.voice = Files.readAllBytes(new File(((VoiceMessage) content).getUri().getPath()).toPath());
                r.duration = ((VoiceMessage) content).getDuration();
            } else {
                r.text = ((TextMessage) content).getContent();
            }
            JsonObject q = new JsonObject();
            q.addProperty("op", "send");
            q.add("record", gson.toJsonTree(r));
            a = call(q);
        } catch (IOException e) {
            // an unreadable voice file fails the send
        }
        if (callback == null) {
            return;
        }
        if (a == null) {
            callback.onError(Message.create(localId, targetId, uid, type, content, now, Message.SentStatus.FAILED),
                    ErrorCode.RC_NET_UNAVAILABLE);
        } else {
            ImServer.Record sent = gson.fromJson(a.get("record"), ImServer.Record.class);
            callback.onSuccess(Message.create(sent.id, targetId, uid, type, content, sent.time, Message.SentStatus.SENT));
        }
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        JsonObject q = new JsonObject();
        q.addProperty("op", "history");
        q.addProperty("type", type.ordinal());
        q.addProperty("target", targetId);
        q.addProperty("oldest", oldestMessageId);
        q.addProperty("count", count);
        JsonObject a = call(q);
        if (a == null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        List<Message> list = new ArrayList<>();
        for (ImServer.Record r : gson.fromJson(a.get("records"), ImServer.Record[].class)) {
            list.add(toMessage(r));
        }
        callback.onSuccess(list);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        JsonObject q = new JsonObject();
        q.addProperty("op", "delete");
        q.add("ids", gson.toJsonTree(messageIds));
        result(call(q), callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        result(call("delete", type, targetId), callback);
    }

    /**
     * Here this deletes every message of the conversation on the server, while the real client
     * only takes the conversation off the list and keeps its messages.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        deleteMessages(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        JsonObject a = call("clear", type, targetId);
        if (a == null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        } else {
            callback.onSuccess(true);
        }
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        count(call("unread", type, targetId), callback);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        count(call("unread", null, null), callback);
    }

    private static void result(JsonObject a, ResultCallback<Boolean> callback) {
        if (a == null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        } else {
            callback.onSuccess(a.get("ok").getAsBoolean());
        }
    }

    private static void count(JsonObject a, ResultCallback<Integer> callback) {
        if (a == null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        } else {
            callback.onSuccess(a.get("count").getAsInt());
        }
    }

    private Message toMessage(ImServer.Record r) {
        MessageContent content;
        if (r.voice != null) {
            File file = new File(new File(sContext.getCacheDir(), "rong_voice"), r.owner + "_" + r.id + ".amr");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(r.voice);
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
