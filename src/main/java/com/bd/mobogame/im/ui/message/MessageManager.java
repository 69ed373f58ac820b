package com.bd.mobogame.im.ui.message;

import android.content.Context;

import com.bd.mobogame.im.utils.Callback2;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge of the public messages of the game server: requests go out through the registered
 * listeners (1 list, 5 read reply, sent by MainActivity), results come back through handle* and are
 * handed to the listeners again (2 list result, 6 read done).
 */
public class MessageManager {

    public static final int TYPE_GET_LIST = 1;
    public static final int TYPE_LIST_RESULT = 2;
    public static final int TYPE_READ = 5;
    public static final int TYPE_READ_DONE = 6;

    private static MessageManager sInstance;
    private final List<Callback2<Integer, Object>> mListeners = new ArrayList<>();

    public static synchronized MessageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageManager();
        }
        return sInstance;
    }

    public void registerMessageListener(Callback2<Integer, Object> listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterMessageListener(Callback2<Integer, Object> listener) {
        mListeners.remove(listener);
    }

    public void getMessageList() {
        notify(TYPE_GET_LIST, null);
    }

    public void messageReadResponse(String messageId) {
        notify(TYPE_READ, messageId);
    }

    public void handleMessageResult(String message) {
        notify(TYPE_LIST_RESULT, message);
    }

    public void handleMsgRead() {
        notify(TYPE_READ_DONE, null);
    }

    private void notify(int type, Object data) {
        for (Callback2<Integer, Object> listener : new ArrayList<>(mListeners)) {
            listener.callback(type, data);
        }
    }
}
