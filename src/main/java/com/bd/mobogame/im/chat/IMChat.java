/*
 * Drives one RongIMClient conversation with a single addressee: opening it, paging history,
 * sending text and voice messages, recording voice, and clearing unread state or history.
 * RongIMClient results arrive on its callbacks, and each is handed to the IMChatListener through
 * ThreadUtil.ui. The listener is rechecked inside the UI task because close may null it meanwhile.
 * Opening a chat installs its receive listener on IMManager and captures the previous chat's
 * listener, so messages for other targets fall through that chain. start opens the conversation,
 * active reinstalls it, and close detaches it and marks it closed.
 */
package com.bd.mobogame.im.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.UserStatus;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.VoiceUtil;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.evsavel.starpoker.util.ThreadUtil;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;

public class IMChat {

    private static final String TAG = "IMChat";

    /**
     * Number of messages requested per history page.
     */
    private final static int LOAD_HISTORY_MSG_COUNT = 30;
    private final static int LOAD_HISTORY_SYNC_TIMEOUT = 2 * 1000;// 2秒

    public Context mAppContext;
    public Conversation.ConversationType mAddresseeType;
    protected String mAddresseeId;
    protected boolean mCloseCalled;
    public boolean isGroupDismissed;

    /**
     * Anchor for the next history page. It stays 0 until a page or the first received message sets
     * it.
     */
    private int beforeMsgID;
    /**
     * Set once a page comes back null or empty; after that, loadHistoryMessage stops requesting.
     */
    private boolean mIsHistoryMessageLoadComplete;

    /**
     * Extends the receive listener so incoming messages for this target can be passed to it
     * unchanged.
     */
    public interface IMChatListener extends RongIMClient.OnReceiveMessageListener {
        /**
         * invoked when message state changed
         *
         * @param message   the message instance
         * @param errorCode 0 means send message success
         */
        void onMessageChanged(Message message, int errorCode);

        void onConversationCreated();
    }

    protected IMChatListener mChatListener;
    // The chat whose listener IMManager hands the messages to: the last one opened or brought back.
    private static IMChat sListening;
    /**
     * Created by openConversation and reused by active; null until the conversation is opened.
     */
    private RongIMClient.OnReceiveMessageListener mReceiveListener;

    /**
     * Only stores state. Nothing is registered with IMManager until start.
     */
    public IMChat(Context context, String addresseeId, Conversation.ConversationType type,
                  IMChatListener listener) {
        isGroupDismissed = false;
        mAddresseeType = Conversation.ConversationType.PRIVATE;
        beforeMsgID = 0;
        mCloseCalled = false;
        mAppContext = context;
        LogUtil.d(TAG, "ctor addressId:" + addresseeId + " type:" + type);

        mAddresseeId = addresseeId;
        mAddresseeType = type;
        mChatListener = listener;
    }

    public String getAddresseeId() {
        return mAddresseeId;
    }

    /**
     * Returns false when no user is logged in, so no message counts as one's own then.
     */
    public boolean isAddresser(String fromUserId) {
        String thisId = IMManager.getInstance().getUserId();
        if (TextUtils.isEmpty(thisId)) {
            return false;
        }

        return thisId.equals(fromUserId);
    }

    public boolean isHistoryMessageLoadComplete() {
        return mIsHistoryMessageLoadComplete;
    }

    /**
     * Always returns true. Each page ends at a message whose id becomes the next anchor; for
     * example, a page of 30 whose last message has id 120 makes the next request start from 120.
     * Once paging is complete, the callback is not invoked at all.
     */
    public boolean loadHistoryMessage(final RongIMClient.ResultCallback<List<Message>> callback) {
        if (mIsHistoryMessageLoadComplete) {
            LogUtil.d(TAG, "loadHistory no more history");
            return true;
        }

        LogUtil.d(TAG, "loadHistoryMessage beforeMsgId:" + beforeMsgID);
        RongIMClient.getInstance().getHistoryMessages(mAddresseeType, mAddresseeId, beforeMsgID,
                LOAD_HISTORY_MSG_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(final List<Message> List) {
                        // The callback still receives the null or empty list, which signals the
                        // end.
                        if (List == null || List.isEmpty()) {
                            mIsHistoryMessageLoadComplete = true;
                            LogUtil.d(TAG, "no more history");
                        } else {
                            beforeMsgID = List.get(List.size() - 1).getMessageId();
                        }
                        LogUtil.d(TAG, "loadHistoryMessage new beforeMsgID:" + beforeMsgID
                                + " this count:" + (List == null ? 0 : List.size()));

                        ThreadUtil.ui(new Runnable() {

                            @Override
                            public void run() {
                                callback.onSuccess(List);

                            }
                        });

                    }

                    @Override
                    public void onError(final RongIMClient.ErrorCode e) {
                        LogUtil.d(TAG, "loadHistoryMessage errorCode:" + e);
                        ThreadUtil.ui(new Runnable() {

                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                });
        return true;
    }

    /**
     * In this class onPrepareStartChat returns false, so the conversation opens at once. An
     * override returning true must invoke the callback later to open it.
     */
    public void start() {
        LogUtil.d(TAG, "start:" + hashCode());

        boolean success = onPrepareStartChat(new Callback() {

            @Override
            public void callback() {
                openConversation();
            }
        });
        if (success) {
            LogUtil.d(TAG, "async prepare");
            return;
        }

        openConversation();
    }

    private void openConversation() {
        LogUtil.i(TAG, "openConversation type:" + mAddresseeType + " addresseeID:" + mAddresseeId +
                " closeCalled:" + mCloseCalled);
        // A close that lands before a deferred open finishes leaves nothing registered.
        if (mCloseCalled) {
            return;
        }

        if (mChatListener != null) {
            ThreadUtil.ui(new Runnable() {

                @Override
                public void run() {
                    if (mChatListener != null) {
                        mChatListener.onConversationCreated();
                    }
                }
            });
        }
        RongIMClient.getInstance();
        // The previous chat's listener must be read before sListening is replaced, or the chain
        // would point at this chat itself.
        final RongIMClient.OnReceiveMessageListener under = sListening == null ? null : sListening.mReceiveListener;
        sListening = this;
        // Replaces the listener IMManager holds with this chat's own, keeping the reference so
        // active can reinstall it.
        IMManager.getInstance().setOnReceiveMessageListener(mReceiveListener = new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(final Message message, final int left) {

                LogUtil.d(TAG, "onNewMessageReceived :" + message.getContent() + " addresseeID:"
                        + message.getSenderUserId() + "getTargetId:" + message.getTargetId());
                // Another conversation's message (or any, once closed) goes to the chat this one was opened over, else to the inbox.
                if (mCloseCalled || !mAddresseeId.equals(message.getTargetId())) {
                    // Returns whatever the chain below reports, or false when there is none.
                    return under != null && under.onReceived(message, left);
                }

                // Only a message arriving before any history page sets the anchor, so later
                // history starts from that message.
                if (beforeMsgID == 0) //加载历史记录时，记录第一条消息的messageId
                {
                    beforeMsgID = message.getMessageId();
                }
                LogUtil.d(TAG, "----mChatListener :" + mChatListener);
                if (mChatListener != null) {
                    ThreadUtil.ui(new Runnable() {

                        @Override
                        public void run() {
                            if (mChatListener != null) {
                                mChatListener.onReceived(message, left);
                            }
                        }
                    });
                }
                // True marks the message as consumed by this chat.
                return true;
            }
        });
    }

    /**
     * An empty string stands in for a missing nick so UserInfo never gets null.
     */
    private String getNickName() {
        String name = IMManager.getInstance().getUserNick();
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
     * An empty avatar keeps Uri.parse from receiving null.
     */
    private String getAvatar() {
        String avatar = IMManager.getInstance().getAvatar();
        if (avatar == null) {
            avatar = "";
        }
        return avatar;
    }

    /**
     * False only when checkCanSend refuses. True means the send was started; the outcome arrives
     * through onMessageChanged.
     */
    public boolean sendMessage(String content) {
        if (!checkCanSend()) {
            return false;
        }
        sendMessage(TextMessage.obtain(content));
        return true;
    }

    /**
     * Stamps the sender's id, nick and avatar onto the content. The listener later gets error code
     * 0 on success or -1 on failure.
     */
    private void sendMessage(MessageContent content) {
        final String userId = IMManager.getInstance().getUserId();
        content.setUserInfo(new UserInfo(userId,
                getNickName(), Uri.parse(getAvatar())));

        LogUtil.d(TAG, "sendMessage:" + content + " userId:" + userId + "  mAddresseeId:" + mAddresseeId + "  mAddresseeType:" + mAddresseeType + "   getNickName:" + getNickName() + "  getAvatar:" + getAvatar());
        final Message myMessage = Message.obtain(mAddresseeId, mAddresseeType, content);

        RongIMClient.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(final Message message) {
                String info = "";
                if (message.getContent() instanceof TextMessage) {
                    info = ((TextMessage) message.getContent()).getContent();
                }
                Log.e(TAG, "发送消息成功了 message:" + (message.getContent() instanceof VoiceMessage ? "voiceMessage" : info));
                if (mChatListener != null) {
                    ThreadUtil.ui(new Runnable() {

                        @Override
                        public void run() {
                            if (mChatListener != null) {
                                mChatListener.onMessageChanged(message, 0);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final Message message, RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "发送消息失败了errorCode:" + errorCode);
                if (mChatListener != null) {
                    ThreadUtil.ui(new Runnable() {

                        @Override
                        public void run() {
                            if (mChatListener != null) {
                                mChatListener.onMessageChanged(message, -1);
                            }
                        }
                    });


                }

            }
        });

    }

    /**
     * The result is ignored in both branches.
     */
    public void deleteMessage(int messageId) {
        RongIMClient.getInstance().deleteMessages(new int[]{messageId}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Converts milliseconds to whole seconds, rounding down with a minimum of 1: 2500 ms gives 2,
     * and 400 ms gives 0, raised to 1. remotePath and object are only logged or ignored.
     */
    public boolean sendVoiceMessage(long duration, String filePath, String remotePath,
                                    Object object) {
        if (!checkCanSend()) {
            return false;
        }
        LogUtil.i(TAG, "sendVoiceMessage duration:" + duration + " path:"
                + filePath + " name:" + remotePath);
        File file = new File(filePath);
        int seconds = (int) (duration / 1000);
        if (seconds == 0) {
            seconds = 1;
        }
        sendMessage(VoiceMessage.obtain(Uri.fromFile(file), seconds));

        return true;
    }

    /**
     * Casts duration straight to int as the message length, unlike the path variant, which divides
     * by 1000. The UserInfo set here is set again by sendMessage.
     */
    public boolean sendVoiceMessage(long duration, Uri filePath, String remotePath,
                                    Object object) {
        if (!checkCanSend()) {
            return false;
        }
        LogUtil.i(TAG, "sendVoiceMessage duration:" + duration + " path:"
                + filePath + " name:" + remotePath);


        VoiceMessage content = VoiceMessage.obtain(
                filePath, (int) duration);
        content.setUserInfo(new UserInfo(IMManager.getInstance().getUserId(),
                getNickName(), Uri.parse(getAvatar())));
        sendMessage(content);

        return true;
    }

    /**
     * Returns "" when no path can be created or the recorder fails to start; otherwise returns the
     * file path being recorded.
     */
    public String startVoiceRecord() {
        String path = VoiceUtil.createVoicePath(mAddresseeId);
        if (path == null) {
            return "";
        }
        boolean success = VoiceRecorder.getInstance().start(mAppContext, path);
        if (!success) {
            return "";
        }

        return path;
    }

    public long stopVoiceRecord() {
        return VoiceRecorder.getInstance().stop();
    }

    public int getMicStatus() {
        return VoiceRecorder.getInstance().getMicStatus();
    }

    /**
     * Shows a toast for each refusal. A private chat also requires the addressee to be a contact
     * with status 1. An exception during the contact lookup is swallowed and sending is allowed.
     */
    protected boolean checkCanSend() {
        String userId = IMManager.getInstance().getUserId();
        UserStatus status = IMManager.getInstance().getUserStatus();
        if (TextUtils.isEmpty(userId) || status == UserStatus.LOGOUT) {
            Toast.makeText(mAppContext, R.string.im_service_error_tip, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (mAddresseeType == Conversation.ConversationType.PRIVATE) {
                try {
                    ContactsModel contact = ContactsManager.getInstance(mAppContext).getContactById(mAddresseeId);
                    if (null == contact || contact.status != 1) {
                        Toast.makeText(mAppContext, R.string.im_not_friend_tip,
                                Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, "send Message not friend");
                        return false;
                    }
                } catch (Exception e) {

                }
            }
        }
        return true;
    }

    /**
     * Hook for deferred opening: return true and call the callback later to open the conversation.
     */
    public boolean onPrepareStartChat(Callback callback) {
        return false;
    }

    /**
     * Reinstalls only an opened, unclosed chat. The chain captured at open time is kept rather
     * than recaptured.
     */
    public void active() {
        if (mReceiveListener != null && !mCloseCalled) {
            sListening = this;
            IMManager.getInstance().setOnReceiveMessageListener(mReceiveListener);
        }
    }

    public void deactive() {
    }

    /**
     * Unread state is cleared first, then the listener is nulled so pending UI tasks drop their
     * calls. IMManager's listener is cleared only when this chat is the current one, which leaves
     * it with none rather than the chain below.
     */
    public void close() {
        LogUtil.i(TAG, "close called:" + hashCode());

        clearUnMessageUnRead();

        mChatListener = null;
        if (sListening == this) {
            sListening = null;
            IMManager.getInstance().setOnReceiveMessageListener(null);
        }
        IMManager.getInstance().removeChat(this);
        // A closed chat still sitting in another chat's chain forwards every message downward,
        // because the first check in its receiver fails.
        mCloseCalled = true;
    }

    /**
     * Asynchronous; both outcomes are only logged.
     */
    public void clearUnMessageUnRead() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(mAddresseeType, mAddresseeId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.d(TAG, "更新可读成功targetId:" + mAddresseeId);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "更新可读失败targetId:" + mAddresseeId);

            }
        });
    }

    /**
     * Removes every stored message of this conversation and ignores the result. The history anchor
     * and completion flag are left as they were.
     */
    public void deleteHistory() {
        RongIMClient.getInstance().deleteMessages(mAddresseeType, mAddresseeId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    public void deleteInboxEntry() {
        IMManager.getInstance().deleteInboxEntry(mAddresseeType, mAddresseeId);
    }
}
