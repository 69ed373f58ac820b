/*
 * Singleton that connects the current user to the Rong IM client and routes IM events into
 * contacts, groups and chat objects. init(Context, boolean) must run first: it stores the
 * application context and registers the message and connection listeners. setUserId then queues a
 * token fetch, trying a cached token before an HTTP request. authToken connects, caches a token
 * that works and retries while the same user is still current. Commands and group tips reach
 * handleCmdReceived and handleTipMessage, which forward to ContactsManager or GroupManager and
 * post IM_ALL_MESSAGE_NOTIFLY on EventBus. logout removes the cached token, the current user and
 * the contact data.
 */
package com.bd.mobogame.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.api.IMApi;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.bd.mobogame.im.ui.contacts.model.RemarkListBean;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.DataDefine;
import com.bd.mobogame.im.utils.HttpUtil;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.PathUtil;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.StringUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *
 * IM 管理器（单例，提供融云的自带能力，如初始化等并建立聊天室对象 {@link IMChat}）
 *
 */
public class IMManager {

    /**
     * When set, incoming messages are forwarded here first; one it doesn't take refreshes the unread count.
     */
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private final static String TAG = "IMChatManager";
    /**
     * Application context, null until init(Context, boolean) runs; logout and cancelNotification
     * return without doing anything while it is null.
     */
    private Context mAppContext;

    // IM服务器账户昵称(昵称非账号，无需登录权限),可以放置用户自己的信息
    private String mCurrentUserNick = "";
    private String mCurrentUserAvatar = "";
    /**
     * Id of the logged-in user, set by setUserId and cleared by logout. Pending connect retries
     * and isKickedOut compare against it, and it keys the remark map.
     */
    private String mCurrentUserId;
    /**
     * Lets init(Context, boolean) run its setup once per process; that method is synchronized, so
     * two callers cannot both pass the check.
     */
    private boolean mInited = false;

    private IMPushMessageHandler mPushMessageHandler = new IMPushMessageHandler();

    public static final boolean DELETE_CMD = true;
    /**
     * Receives the total unread count; unReadCount is called only after checking that this is
     * non-null.
     */
    private Callback1<Integer> mInboxChangeListener;

    /**
     * Marks ids built by createTempGroupId, e.g. uid 88 becomes tempg_88. The push receiver drops
     * any push text that contains it.
     */
    public static final String TEMP_GROUP_PREFIX = "tempg_";

    /**
     * Chats created by the newXxxChat methods; an entry leaves only through removeChat.
     */
    private List<IMChat> mChats = new ArrayList<>();
    private List<RemarkListBean> remarkList;
    /**
     * Copy of the client connection state, written by the listener registered in init(Context) and
     * read through getUserStatus.
     */
    private UserStatus userStatus = UserStatus.LOGOUT;

    /**
     * True once a connect has succeeded and until logout; disconnect and connection status changes
     * leave it unchanged.
     */
    public boolean isLoginIM() {
        return isLoginIM;
    }

    private boolean isLoginIM = false;

    /**
     * Remark lists keyed by the user id that was current when they were set, so one account's
     * remarks are not returned for another account.
     */
    HashMap<String, Object> map = new HashMap<>();

    /**
     * The work is posted through ThreadUtil.asyncQueued, so this returns before any connect
     * starts. With cacheEnable, a non-empty cached token for userId is used without a request.
     * Otherwise the token is read from the token field of the server's JSON reply. Any failure in
     * the request or the parsing is logged and dropped, with no retry.
     */
    public void getTokenSync(final String userId, final boolean cacheEnable) {
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                if (cacheEnable) {
                    String cachedToken = getCachedToken(mAppContext, userId);
                    // If the cached token is rejected, authToken removes it and refetches with
                    // cacheEnable false, so it is not tried again.
                    if (cachedToken != null && !cachedToken.isEmpty()) {
                        authToken(cachedToken, userId);
                        return;
                    }
                }
                LogUtil.i(TAG, "getTokenSync: " + userId);
                String url = IMApi.BASE_URL + "/customer/getUserToken?user_id=" + userId;
                try {
                    LogUtil.d(TAG, "getTokenSync:" + url);
                    String ret = HttpUtil.get(url);
                    JSONObject json = new JSONObject(ret);
                    // getString throws when the key is absent, and the catch below turns that into
                    // a logged failure.
                    String token = json.getString("token");
                    authToken(token,userId);
                } catch (Exception e) {
                    LogUtil.e(TAG, "getTokenSync exp:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty token does nothing. Each connect failure schedules another uncached fetch after a 5
     * * 1000 delay, dropped if userId has logged out by then, so failures repeat for as long as they persist.
     */
    protected void authToken(String token,final String userId) {
                if (!token.isEmpty()) {
                    final String finalToken = token;
                    RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            Log.d(TAG, "onTokenIncorrect");
                            // Removing the rejected token stops a later cache-enabled call from
                            // reusing it.
                            removeCachedToken(mAppContext, userId);
                            ThreadUtil.ui(new Runnable() {
                                public void run() {
                                    // The id is compared when the retry runs, so the retry is also
                                    // dropped when setUserId has switched to another user in the
                                    // meantime.
                                    if (userId.equals(mCurrentUserId)) {
                                        getTokenSync(userId, false);
                                    }
                                }
                            }, 5 * 1000);
                        }

                        @Override
                        public void onSuccess(String s) {
                            Log.d(TAG, "onSuccess:" + s);
                            // This is the only place isLoginIM becomes true; logout resets it.
                            isLoginIM = true;
                            // A token is cached only here, after it connected, so the cache-first
                            // path in getTokenSync reuses a token that has worked before.
                            saveCachedToken(mAppContext, userId, finalToken);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // Unlike onTokenIncorrect, this keeps the cached token, although the
                            // retry still fetches a fresh one from the server.
                            ThreadUtil.ui(new Runnable() {
                                public void run() {
                                    if (userId.equals(mCurrentUserId)) {
                                        getTokenSync(userId, false);
                                    }
                                }
                            }, 5 * 1000);
                        }
                    });
                }
    }

    public void removeCachedToken(Context context, String userId) {
        IMPreference.removeToken(context, userId);
    }

    public void saveCachedToken(Context context, String userId, String token) {
        IMPreference.saveToken(context, userId, token);
    }

    public String getCachedToken(Context context, String userId) {
        return IMPreference.getToken(context, userId);
    }

    /**
     * Drops the connection only; the cached token, the current user id and isLoginIM stay as they
     * are, unlike logout.
     */
    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * logout currently account.
     */
    public void logout() {
        if (mAppContext == null) {
            LogUtil.d(TAG, "logout called, not init yet");
            return;
        }
        RongIMClient.getInstance().logout();
        isLoginIM = false;
        // The token is removed before the id is cleared because the id names the entry. Clearing
        // the id also stops any pending connect retries for that user.
        if (!TextUtils.isEmpty(mCurrentUserId)) {
            IMPreference.removeToken(mAppContext, mCurrentUserId);
        }
        mCurrentUserId = null;
        // 退出后需先清除本地数据，包含内存
        ContactsManager.getInstance(mAppContext).clearAllData();
    }

    // 初始化IM服务
    public void init(Context context) {
        // Step 1: 初始化该context
        RongIMClient.init(context);
        // The custom listener takes precedence. The unread count is refreshed only when no custom
        // listener takes the message and an inbox listener exists. Always returns true.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                Log.i(TAG, "onIMInboxEntryChanged called");
                if (receiveMessageListener == null || !receiveMessageListener.onReceived(message, left)) {
                    if (mInboxChangeListener != null) {
                        unReadCount();
                    }
                }

                MessageContent messageContent = message.getContent();
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    Object obj = IMChatMessageParser.parseMessage(textMessage.getContent());
            }
            return true;
        }
    });
    // 连接状态监听
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            // Any status other than CONNECTED counts as LOGOUT.
            if (connectionStatus==ConnectionStatus.CONNECTED) {
                userStatus = UserStatus.ONLINE;
            } else {
                userStatus = UserStatus.LOGOUT;
            }
        }
    });
}

    /**
     * Takes effect on the next message. Passing null makes every message trigger the unread-count
     * refresh, provided an inbox listener is set.
     */
    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * Both message arrival and setInboxListener(null) skip the unread-count query while this is
     * null.
     */
    public void setInboxChangeListener(Callback1<Integer> listener) {
        mInboxChangeListener = listener;
    }

    /**
     * Never null, because the instance is created when the class is initialized.
     */
    public static IMManager getInstance() {
        return sInstance;
    }

    //这里处理指令中的消息
    public void handleCmdReceived(final IMChatMessageParser.Cmd cmd) {
        LogUtil.d(TAG, "handleCmdReceived " + cmd.type+" uid:"+cmd.uid+" nick:"+cmd.nick);
        // This first notify event is posted on the calling thread before the dispatch below, which
        // runs on the UI thread.
        EventBus.getDefault().post(android.os.Message.obtain(null,DataDefine.IM_ALL_MESSAGE_NOTIFLY));
        ThreadUtil.ui(new Runnable() {
            @Override
            public void run() {
                // Type matching ignores case. Types not listed here produce only the event posted
                // above.
                if (cmd.type.equalsIgnoreCase("friend_request")) {
                    LogUtil.d(TAG, "call requestNotify");
                    // A friend request raises the shared unread counter and posts a second notify
                    // event so listeners see the new count.
                    Constant.unReadFirendRequestNum++;
                    EventBus.getDefault().post(android.os.Message.obtain(null,DataDefine.IM_ALL_MESSAGE_NOTIFLY));
                    ContactsManager.getInstance(mAppContext).requestNotify(String.valueOf(cmd.uid), cmd.nick, cmd.avatar);
                } else if (cmd.type.equalsIgnoreCase("delete_friend")) {
                    LogUtil.d(TAG, "call deleteNotify");
                    ContactsManager.getInstance(mAppContext).deleteNotify(String.valueOf(cmd.uid));
                } else if (cmd.type.equalsIgnoreCase("friend_result")) {
                    // Result values other than agree or refuse are ignored.
                    if (cmd.requestResult == IMChatMessageParser.Cmd.REQUEST_RESULT_AGREE) {
                        LogUtil.d(TAG, "call AddNotify");
                        ContactsManager.getInstance(mAppContext).addNotify(String.valueOf(cmd.uid), cmd.nick, cmd.avatar, cmd.phone, cmd.personSign, cmd.sex, cmd.coin);
                    } else if (cmd.requestResult == IMChatMessageParser.Cmd.REQUEST_RESULT_REFUSE) {
                        ContactsManager.getInstance(mAppContext).notifyRejectFriendApplyUpdated(String.valueOf(cmd.uid));
                    }
                }
            }
        });
    }

    private IMManager() {
        // 全局唯一的IM服务管理者,因此构造函数私有化
    }

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static IMManager sInstance = new IMManager();

    /**
     * 初始化IM服务
     *
     * @param context
     */
    public synchronized void init(Context context, boolean debug) {
        // This is set before the guard, so every call updates the debug flag, even after setup has
        // already run.
        Constant.DEBUG = debug;
        Log.d(TAG, "init : debug:" + debug);
        if (mInited) {
            return;
        }
        mInited = true;
        // Keeping the application context stops the singleton from holding on to an activity.
        mAppContext = context.getApplicationContext();
        // getInstance() is this object, so this runs the one-argument init with the caller's
        // original context to initialize the client and register the listeners.
        getInstance().init(context);
        PathUtil.setFilesDirectory(mAppContext.getFilesDir().getAbsolutePath());
    }

    /**
     * A non-null listener gets one immediate call with an empty Message and count 0 and is not
     * stored. Null instead refreshes the count for the inbox callback.
     */
    public void setInboxListener(OnInboxListener listener) {
        if (listener != null) {
            listener.onInboxEntryUpdated(new Message(), 0);
        } else {
            if (mInboxChangeListener != null) {
                unReadCount();
            }
        }
    }

    /**
     * 获得未读消息数量
     **/
    private void unReadCount() {
        //获取未读消息总数.
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.d(TAG, "获取到未读小数数量：" + integer);
                // On error the callback is not invoked; only a log line is written.
                mInboxChangeListener.callback(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "获取到未读消息数百ErrorCode：" + errorCode);
            }
        });
        // This is posted right away, before the asynchronous count arrives, so receivers cannot
        // assume the count is already updated.
        EventBus.getDefault().post(android.os.Message.obtain(null,DataDefine.IM_ALL_MESSAGE_NOTIFLY));
    }

    private void notifyInboxUpdated(Message persistent, int unreadCount) {

    }

    /**
     * @param users 被删除的用户列表
     * @return 是否自己被踢
     */
    public boolean isKickedOut(List<ContactsModel> users) {
        // A null list means nobody was removed. With no current user, equals(null) is false for
        // each member, so the result is false. Example: fuids 7 and 42 with current user 42 gives
        // true.
        if (users == null) {
            return false;
        }
        final String me = mCurrentUserId;
        for (final ContactsModel user : users) {
            if (user.fuid.equals(me)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除群组(本地操作)
     *
     * @param groupId
     */
    public void deleteGroup(String groupId) {
        deleteHistory(Conversation.ConversationType.GROUP, groupId);
    }

    /**
     * 这里处理Tip消息中的成员变更事件以及群解散事件
     *
     * @param tip
     */
    public void handleTipMessage(IMChatMessageParser.Tip tip) {
        if (tip == null) {
            return;
        }
        // Tip kinds are checked in this order, and only the first match runs.
        if (tip.isNewMember()) {
            GroupManager.getInstance(mAppContext).notifyJoinGroup(tip.groupId, tip.newMembers);
        } else if (tip.isRemoveMember()) {
            GroupManager.getInstance(mAppContext).notifyRemoveGroup(tip.groupId, tip.removeMembers);
            // 判断自己是否被踢出
            if (isKickedOut(tip.removeMembers)) {
                // The local group conversation is deleted only when the current user is among the
                // removed members; removing others leaves it in place.
                deleteGroup(tip.groupId);
            }
        } else if (tip.isDismissGroup()) {
            GroupManager.getInstance(mAppContext).notifyDismissGroup(tip.groupId);
            deleteGroup(tip.groupId);
        } else if (tip.isLeaveGroup()) {
            // Leaving is reported to GroupManager without deleting the conversation here.
            GroupManager.getInstance(mAppContext).notifyExitGroup(tip.groupId, tip.leaveUser);
        } else if (tip.isChangeGroupName()) {
            GroupManager.getInstance(mAppContext).notifyGroupNameChanged(tip.groupId, tip.groupName);
        } else if (tip.isAcceptInviter()) {
            // An accepted invitation re-fetches the group list; the callback discards the returned
            // models.
            GroupManager.getInstance(mAppContext).getGroupList(new Callback1<List<GroupModel>>() {
                @Override
                public void callback(List<GroupModel> models) {
                }
            });
        }
        // Posted for every non-null tip, including one that matches no kind.
        EventBus.getDefault().post(android.os.Message.obtain(null,DataDefine.IM_ALL_MESSAGE_NOTIFLY));
    }
    public synchronized void setRemarkList(List<RemarkListBean> remarkList) {
        // Stored under the current user id, which is null before setUserId.
        map.put(getUserId(),remarkList);
    }
    public synchronized String getRemarkById(String uid) {
        // Finds the list saved for the current user and compares uid with each bean's id turned
        // into a string, so uid "15" matches a numeric id 15. Returns "" when there is no list,
        // when the list is empty or when nothing matches.
        Object o = map.get(getUserId());
        if(o != null){
            List<RemarkListBean> remarks = (List<RemarkListBean>) o;
            if(remarks!=null && remarks.size()>0)
                for (RemarkListBean bean:remarks) {
                    if(uid.equals(bean.getUserId()+""))
                        return bean.getRemarks();
                }
        }

        return "";
    }
    /**
     * 登录接口
     */
    public synchronized void setUserId(String uid) {
        // A null uid is ignored. Otherwise a cache-enabled token fetch is queued, uid becomes
        // current and its contacts are loaded. A later setUserId with a different id stops retries
        // for this one.
        if (uid == null) {
            return;
        }
        getTokenSync(uid,true);
        LogUtil.i(TAG, "setUserId: " + uid);
        mCurrentUserId = uid;
        ContactsManager.getInstance(mAppContext).initContacts(mCurrentUserId);
    }

    /**
     * 可选设置用户昵称以便展示
     */
    public void setNickName(String nickName) {
        // Stored as given, including null.
        mCurrentUserNick = nickName;
    }

    /**
     * 获取用户昵称(profile中的昵称)
     */
    public String getUserNick() {
        return mCurrentUserNick;
    }

    public void setAvatar(String avatar) {
        mCurrentUserAvatar = avatar;
        // Null becomes "", so getAvatar always returns a non-null string.
        if (mCurrentUserAvatar == null) {
            mCurrentUserAvatar = "";
        }
    }

    public String getAvatar() {
        return mCurrentUserAvatar;
    }

    public String getUserId() {
        return mCurrentUserId;
    }

    public UserStatus getUserStatus() {
        // Reports LOGOUT whenever the client has no current user, whatever the last connection
        // status was.
        if (!StringUtils.isEmpty(RongIMClient.getInstance().getCurrentUserId())) {
            return userStatus;
        } else {
            return UserStatus.LOGOUT;
        }
    }

    /**
     * 新建单聊,承载一个单聊窗口
     *
     * @param uid 对方id
     */
    public IMChat newSingleChat(String uid, IMChat.IMChatListener listener) {
        LogUtil.d(TAG, "newSingleChat addresseeId:" + uid);
        // Each call creates and starts a new chat, even for an id that is already open; the chat
        // stays in mChats until removeChat.
        final IMChat chat = new IMChat(mAppContext, uid, Conversation.ConversationType.PRIVATE, listener);
        mChats.add(chat);
        chat.start();
        return chat;
    }

    /**
     * 新建群聊,承载一个群聊窗口
     *
     * @param gid 群组id
     */
    public IMGroupChat newGroupChat(String gid, IMChat.IMChatListener listener) {
        LogUtil.d(TAG, "newGroupChat addresseeId:" + gid);
        // Same as newSingleChat, but it builds an IMGroupChat on a GROUP conversation.
        final IMGroupChat chat = new IMGroupChat(mAppContext, gid, io.rong.imlib.model.Conversation.ConversationType.GROUP, listener);
        mChats.add(chat);
        chat.start();
        return chat;
    }

    /**
     * 新建临时群聊,承载一个群聊窗口
     */
    public IMGroupChat newTempGroupChat(String uid, IMChat.IMChatListener listener) {
        // Turns uid into a CHATROOM id, e.g. uid 88 gives tempg_88, instead of using a GROUP
        // conversation.
        String convertGid = createTempGroupId(uid);
        LogUtil.d(TAG, "newOrFindTempGroupChat addresseeId:" + convertGid);
        final IMGroupChat chat = new IMGroupChat(mAppContext, convertGid, Conversation.ConversationType.CHATROOM, listener);
        mChats.add(chat);
        chat.start();
        return chat;
    }

    private static String createTempGroupId(String uid) {
        return TEMP_GROUP_PREFIX + uid;
    }

    /**
     * 会话Id是否是临时会话
     */
    public static boolean isTempGroup(String gid) {
        // True for ids built by createTempGroupId.
        return gid.startsWith(TEMP_GROUP_PREFIX);
    }

    public void removeChat(IMChat chat) {
        // Matches by equals; if the same chat was added twice, only its first entry is removed.
        mChats.remove(chat);
    }

    /**
     * 清除聊天记录
     */
    public void deleteHistory(final io.rong.imlib.model.Conversation.ConversationType type, String addresseeId) {
        LogUtil.d(TAG, "deleteHistory type:" + type + " addresseeId:" + addresseeId);
        // Both callbacks ignore the outcome; only exceptions thrown by the call itself are caught
        // and printed.
        try {
            // 删除会话以及会话记录
            RongIMClient.getInstance().removeConversation(type, addresseeId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除好友
     *
     * @param fid
     */
    public void deleteFriend(String fid) {
        LogUtil.d(TAG, "deleteFriend fid:" + fid);
        // Clears the local private conversation with fid; contact data is not changed here.
        deleteHistory(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, fid);
    }

    /**
     * 删除会话列表实体以及会话历史
     */
    public void deleteInboxEntryAndHistory(io.rong.imlib.model.Conversation.ConversationType type, String addresseeId) {
        // Same effect as deleteHistory.
        deleteHistory(type, addresseeId);
    }

    public void cancelNotification() {
        if (mAppContext == null) {
            return;
        }
        // Cancels the single notification id that SealNotificationReceiver posts under.
        mPushMessageHandler.cancel(mAppContext);
    }

    /**
     * 用于处理IM消息的接口。
     */
    public interface OnInboxListener {

        /**
         * setInboxListener calls this once with an empty Message and a count of 0.
         */
        public void onInboxEntryUpdated(Message persistent, int count);

    }

    /**
     * 用于处理好友申请请求
     */
    public interface OnFriendAgreeListener {

        public void onFriendAgree(String fromUserId, int cmdType, String invation);

    }

    public void sendMessage(io.rong.imlib.model.Conversation.ConversationType conversationType, String targetId, MessageContent content, final IRongCallback.ISendMessageCallback callback) {
        // The send result reaches the caller only through callback.
        RongIMClient.getInstance().sendMessage(conversationType, targetId, content, null, null, callback);
    }

    public void deleteInboxEntry(final io.rong.imlib.model.Conversation.ConversationType type, String addresseeId) {
        // Unlike deleteInboxEntryAndHistory, this calls deleteMessages, and the outcome is
        // ignored.
        RongIMClient.getInstance().deleteMessages(type, addresseeId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
