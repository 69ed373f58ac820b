/*
 * Shows one conversation, either one-to-one or group, as a list of typed message rows, and lets
 * the user send text, voice and game-invitation messages. createChat reads the fragment arguments
 * in onActivityCreated and asks IMManager for an IMChat with this fragment as its listener. That
 * chat calls back onConversationCreated, which triggers the first history load, and onReceived and
 * onMessageChanged, which append rows. Each row is built by convertIMMessageToChatItem and drawn
 * by the row class that ITEM_TYPES maps to its type. Two maps keyed by message id keep sending and
 * unread voice rows reachable, so later status changes update those same objects. Group chats also
 * request an open-game count over EventBus, and the reply relabels the create-game button.
 */
package com.bd.mobogame.im.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseFragment;
import com.bd.mobogame.im.ui.chat.items.AofRecvGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.AofSendGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.BaseMessageItem;
import com.bd.mobogame.im.ui.chat.items.OmahaRecvGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.OmahaSendGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.PaRecvGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.PaSendGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.ReceiveMessageItem;
import com.bd.mobogame.im.ui.chat.items.ReceiveVoiceItem;
import com.bd.mobogame.im.ui.chat.items.RecvGameMesasgeItem;
import com.bd.mobogame.im.ui.chat.items.SendGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.SendMessageItem;
import com.bd.mobogame.im.ui.chat.items.SendVoiceItem;
import com.bd.mobogame.im.ui.chat.items.SngRecvGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.SngSendGameMessageItem;
import com.bd.mobogame.im.ui.chat.items.SystemMessageItem;
import com.bd.mobogame.im.ui.chat.msghandlers.VoiceMessageOpenHandler;
import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback2;
import com.bd.mobogame.im.utils.DataDefine;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.PathUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.evsavel.starpoker.util.ThreadUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IMChat.IMChatListener so the chat built in createChat can push created, received and
 * changed events here. It implements OnClickListener only for the create-game button.
 */
public class IMChatFragment extends IMBaseFragment implements IMChat.IMChatListener, View.OnClickListener {
    /**
     * Argument keys read by createChat. A missing addressee id leaves the fragment without a chat.
     */
    public static final String EXTRA_IS_GROUP_CHAT    = "isGroupChat";
    public static final String EXTRA_ADDRESSEE_NAME   = "addresseeName";
    public static final String EXTRA_ADDRESSEE_ID     = "addresseeId";
    public static final String EXTRA_GROUP_TYPE       = "group_type";

    private static final String TAG = "IMChatFragment";

    private ListView mListView;
    private IMChatInputView mInputView;
    private IMChat mChat;
    /**
     * Set by onConversationCreated. Until then onResume does not call mChat.active(), because
     * onConversationCreated does that itself.
     */
    private boolean mConversationCreated;

    private TypedAdapter<ChatItemData> mAdapter;
    /**
     * Entries are added in addMessageItem while a message is SENDING and removed in
     * onMessageChanged once its status is anything else.
     */
    private HashMap<Integer, ChatItemData> mSendingMessages = new HashMap<>(); // 记录正在发送的消息
    /**
     * Filled in addMessageItem for voice rows whose status is not READ. onMessageChanged looks
     * rows up here when a READ status arrives.
     */
    private HashMap<Integer, ChatItemData> mUnReadVoiceMessages = new HashMap<>(); // 记录未读的语音消息
    private boolean mIsGroupChat;
    private String mAddresseeId;
    private String mAddresseeName;
    /**
     * Compared against GroupValue.GROUP_TYPE to decide button visibility, and against
     * GroupValue.CLUB_TYPE for admin lookup and the extra group id passed to other screens.
     */
    private int mGroupType;

    private TextView mBtnCreateGroup;
    /**
     * Only queryIsAdmin sets this, and only for club groups. It is forwarded to the create-game
     * screen.
     */
    private boolean mIsAdmin;
    /**
     * Set in onDestroy and checked by asynchronous callbacks (the history load and the game-count
     * reply) so they stop touching views after teardown.
     */
    boolean isDestroyed = false;

    public IMChatFragment() {}

    /**
     * Runs from onActivityCreated, which comes after onCreateView, so mBtnCreateGroup and
     * mInputView already exist. The button is shown for group chats whose type differs from
     * GroupValue.GROUP_TYPE and hidden otherwise.
     */
    private void createChat() {
        mAddresseeId = getArguments().getString(EXTRA_ADDRESSEE_ID);
        mAddresseeName = getArguments().getString(EXTRA_ADDRESSEE_NAME);
        mIsGroupChat = getArguments().getBoolean(EXTRA_IS_GROUP_CHAT);
        mGroupType = getArguments().getInt(EXTRA_GROUP_TYPE);

        if (mIsGroupChat && mGroupType != GroupValue.GROUP_TYPE) {
            mBtnCreateGroup.setVisibility(View.VISIBLE);
        } else {
            mBtnCreateGroup.setVisibility(View.GONE);
        }

        // With no addressee id, mChat stays null. The null checks on mChat elsewhere then skip
        // chat work, and no game count is requested.
        if (TextUtils.isEmpty(mAddresseeId)) return;

        if (mIsGroupChat) {
            mChat = IMManager.getInstance().newGroupChat(mAddresseeId, this);
        } else {
            mChat = IMManager.getInstance().newSingleChat(mAddresseeId, this);
        }

        // setupView only attaches a chat that already exists. On first creation mChat is still
        // null there, so the input view gets it here.
        if (mInputView != null) {
            mInputView.setChat(mChat);
        }

        // The pending invitation is sent last because it needs mChat to be set.
        requestGameEntryNumber();
        checkSendPendingGameMessage();
    }

    /**
     * Sends an invitation left in IMChatActivity's static fields, but only when this fragment is a
     * group chat for that same group id. Clearing the id afterwards stops another fragment
     * instance from sending it again.
     */
    private void checkSendPendingGameMessage() {
        if (IMChatActivity.pendingGameMessageGroupId != null &&
                mIsGroupChat && mAddresseeId.equals(IMChatActivity.pendingGameMessageGroupId)) {
            LogUtil.d(TAG, "sendPendingGameMessage groupId:" + IMChatActivity.pendingGameMessageGroupId + " content:" + IMChatActivity.pendingGameMessageContent);
            sendCreateGameMessage(IMChatActivity.pendingGameMessageContent);
            IMChatActivity.pendingGameMessageGroupId = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These listeners are removed in onDestroy with the same callback instances. The
        // isRegistered check avoids EventBus rejecting a second registration of this subscriber.
        ContactsManager.getInstance(getActivity()).registerContactsUpdateListener(mContactUpdatedCallback);
        GroupManager.getInstance(getActivity()).registerGroupUpdatedListener(mGroupUpdatedCallback);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, container, false);

        setupView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        createChat();
    }

    @Override
    public void onResume() {
        super.onResume();

        // active() is paired with deactive() in onPause. It is skipped until the conversation
        // exists.
        if (mChat != null) {
            if (mConversationCreated) {
                mChat.active();
            }
        }
    }

    /**
     * Redraws every row, for example after names change, and recomputes the admin flag for club
     * groups.
     */
    public void forceRefshData(){
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
        queryIsAdmin();
    }

    /**
     * Looks up the current user in this group's member list. Member type 4 or 1 sets mIsAdmin to
     * true; any other type, or no matching member, sets it to false. If the user id is empty, the
     * flag keeps its previous value.
     */
    private void queryIsAdmin(){
        if(mGroupType==GroupValue.CLUB_TYPE){
            String userId = IMPreference.getUserId(getActivity());
            if(!TextUtils.isEmpty(userId)){
                ContactsModel contactsModel = GroupManager.getInstance(getActivity()).getContactsById(mAddresseeId, userId);
                mIsAdmin = contactsModel!=null?(contactsModel.type==4
                        || contactsModel.type==1):false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with active() in onResume, so the chat is active only while the fragment is
        // resumed.
        if (mChat != null) {
            mChat.deactive();
        }

        // Stopping playback on pause also clears isPlaying on every row. No row then shows a
        // playing state for audio that has stopped. The flags are drawn on the next adapter
        // refresh.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();

            for (ChatItemData itemData : mAdapter.getData()) {
                itemData.isPlaying = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Unregisters exactly the callbacks added in onCreate, then closes the chat and leaves
        // EventBus. Events posted afterwards no longer reach this fragment.
        ContactsManager.getInstance(getActivity()).unRegisterContactsUpdateListener(mContactUpdatedCallback);
        GroupManager.getInstance(getActivity()).unRegisterGroupUpdatedListener(mGroupUpdatedCallback);
        if (mChat != null) {
            mChat.close();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the list and input views. The create-game button is looked up at the end of this
     * method, and createChat later depends on it being set.
     */
    public void setupView(View root) {
        mListView = (ListView) root.findViewById(R.id.list_view);

        mInputView = (IMChatInputView) root.findViewById(R.id.input_view);

        mInputView.setVoiceRecordingIndicator(root.findViewById(R.id.voice_indicator), mIsGroupChat, mGroupType);
        mInputView.setOnEditBoxClickedListener(new Callback() {
            @Override
            public void callback() {
                // Tapping the edit box scrolls to the last row. An empty list gives -1, which is
                // clamped to 0 (count 0 → last -1 → finalLast 0). The selection is posted through
                // ThreadUtil.ui with a 200 ms argument.
                int last = mAdapter.getCount() - 1;
                final int finalLast = last < 0 ? 0 : last;
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(finalLast);
                    }
                }, 200L);
            }
        });

        if (mChat != null) {
            mInputView.setChat(mChat);
        }

        // data.type serves both as the adapter view type and as the key into ITEM_TYPES. Any type
        // used must fit within ChatItemData.COUNT_OF_TYPE.
        TypedAdapter.ViewTypeGetter<ChatItemData> viewTypeGetter = new TypedAdapter.ViewTypeGetter<ChatItemData>() {
            @Override
            public int getViewType(ChatItemData data) {
                return data.type;
            }
        };

        TypedAdapter.RenderCallback<ChatItemData> renderCallback = new TypedAdapter.RenderCallback<ChatItemData>() {
            @Override
            public TypedAdapterItem createItem(ChatItemData data) {
                try {
                    TypedAdapterItem item = (TypedAdapterItem) ITEM_TYPES.get(data.type).newInstance();
                    if (item instanceof  BaseMessageItem) {
                        ((BaseMessageItem)item).setOnRetryClickedListener(mRetryClickedListener);
                        ((BaseMessageItem)item).setMessageClickedCallback(mMessageClickedCallback);
                        ((BaseMessageItem)item).setOnAvaterClickedListener(mAvaterClickedListener);
                    }

                    return item;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };

        mAdapter = new TypedAdapter<ChatItemData>(getActivity(), ChatItemData.COUNT_OF_TYPE, viewTypeGetter, renderCallback);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mListScrollListener);
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL); // notify list view to scroll to bottom

        // A touch-down on the list hides the keyboard. Returning false leaves the event to the
        // ListView, so scrolling and row clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInputView.hideSoftKeyboard();
                }
                return false;
            }
        });

        mBtnCreateGroup = (TextView) root.findViewById(R.id.btn_create_game);
        mBtnCreateGroup.setOnClickListener(this);
    }

    /**
     * Loads older history when a scroll settles with row 0 visible. userScroll is set only by
     * touch scrolls or flings, so setSelection calls made before the user has scrolled do not
     * start a load. Once set, the flag stays true.
     */
    private AbsListView.OnScrollListener mListScrollListener = new AbsListView.OnScrollListener() {
        private boolean userScroll = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                    scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                userScroll = true;
            }

            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && userScroll) {
                if (mListView.getFirstVisiblePosition() == 0) {
                    LogUtil.d(TAG, "user scroll to top of ListView, try load early data");
                    loadHistory(true);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    // when loadMore is false, it means it is the initial load
    private void loadHistory(final boolean isLoadMore) {
        // Does nothing once IMChat reports history complete or when there is no chat. On success
        // the batch is reversed before insertion, so it lands in the reversed order. For a
        // load-more the older rows go to the head, and the selection moves to index
        // messages.size(), the row that was on top before. For example, 20 older messages select
        // index 20. The first load selects the last row. A position of 0 or less leaves the
        // selection alone, and onError leaves the list unchanged.
        if (mChat != null && !mChat.isHistoryMessageLoadComplete()) {
            mChat.loadHistoryMessage(new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages != null && messages.size() != 0 && getActivity() != null && !isDestroyed) {
                        int position = -1;
                        if (messages != null && messages.size() > 0) {
                            Collections.reverse(messages);
                            addMessageItems(messages, isLoadMore);

                            if (isLoadMore) {
                                position = messages.size();
                            } else {
                                position = mAdapter.getCount() - 1;
                            }
                        }

                        if (position > 0){
                            mListView.setSelection(position);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {}
            });
        } else {
            LogUtil.d(TAG, "loadHistory no more or mChat == null");
        }
    }

    /**
     * Converts a batch, dropping messages from the system sender, then prepends the rest (atHead)
     * or appends them, and hands the whole list back to the adapter. The adapter's own list is
     * reused when it has one, otherwise a new list is created.
     */
    public void addMessageItems(List<Message> messages, boolean atHead) {
        List<ChatItemData> list = mAdapter.getData();
        if (list == null) {
            list = new ArrayList<ChatItemData>(20);
        }

        List<ChatItemData> newItems = new ArrayList<>(messages.size());
        for (Message msg : messages) {
            //System message to ignore
            if (IMChatMessageParser.isSystemAddresser(msg.getSenderUserId()))
                continue;
            newItems.add(convertIMMessageToChatItem(msg));
        }

        if(atHead) {
            list.addAll(0, newItems);
        } else {
            list.addAll(newItems);
        }

        mAdapter.setData(list);
    }

    /**
     * Appends a single row. Unlike addMessageItems, it keeps system-sender messages, which
     * convertIMMessageToChatItem turns into TYPE_SYSTEM_MSG rows. Every game-invitation type, sent
     * or received, re-requests the group's game count.
     */
    private void addMessageItem(Message message, boolean updateListView) {
        List<ChatItemData> list = mAdapter.getData();
        if (list == null) {
            list = new ArrayList<ChatItemData>(20);
        }

        ChatItemData data = convertIMMessageToChatItem(message);
        // game invitation messages refresh the group's game entry count
        if(data.type == ChatItemData.TYPE_GAME_MSG_RECV||data.type == ChatItemData.TYPE_GAME_MSG_SEND
                ||data.type == ChatItemData.TYPE_SNG_GAME_MSG_RECV||data.type == ChatItemData.TYPE_SNG_GAME_MSG_SEND
                ||data.type == ChatItemData.TYPE_OMAHA_GAME_MSG_RECV||data.type == ChatItemData.TYPE_OMAHA_GAME_MSG_SEND
                ||data.type == ChatItemData.TYPE_PINE_GAME_MSG_RECV||data.type == ChatItemData.TYPE_PINE_GAME_MSG_SEND
                ||data.type == ChatItemData.TYPE_AOF_GAME_MSG_RECV||data.type == ChatItemData.TYPE_AOF_GAME_MSG_SEND
                ){
            requestGameEntryNumber();
        }
        list.add(data);
        mAdapter.setData(list, updateListView);

        // A SENDING message is tracked for later status updates. Otherwise an unread voice message
        // is tracked. A message is never put in both maps.
        if (message.getSentStatus() == Message.SentStatus.SENDING) {
            mSendingMessages.put(message.getMessageId(), data);
        }  else if (message.getSentStatus() != Message.SentStatus.READ && data.isVoiceMsg()) {
            mUnReadVoiceMessages.put(message.getMessageId(), data);
        }
    }

    /**
     * Builds the row model for one message. A VoiceMessage becomes a voice row whose text is its
     * duration with a trailing apostrophe (duration 5 → "5'"). Any other content is cast to
     * TextMessage and its text parsed as a Tip. The game kinds are checked in the order plain
     * game, sng, omaha, pine, aof; then a system sender; otherwise the message becomes plain text.
     */
    private ChatItemData convertIMMessageToChatItem(Message message) {
        ChatItemData data = new ChatItemData();
        boolean isSystem = IMChatMessageParser.isSystemAddresser(getSenderUserId(message));
        Log.d(TAG, "isSystem:" + isSystem);
        // mChat.isAddresser decides whether each kind uses its send or its receive layout.
        boolean isSender = mChat.isAddresser(getSenderUserId(message));
        Log.d(TAG, "isSender:" + isSender);
        MessageContent content = message.getContent();
        if (content instanceof VoiceMessage) {
            data.type = isSender ? ChatItemData.TYPE_VOICE_SEND : ChatItemData.TYPE_VOICE_RECV;
            data.imVoiceMessage = message;
            int duration = ((VoiceMessage) content).getDuration();
            String durationText = duration  + "'";
            data.setMessage(durationText);
            Log.d(TAG, "VoiceMessage,getDuration:"+durationText+" data.type ="+data.type);
        } else {
            String msgText = ((TextMessage) content).getContent();
            IMChatMessageParser.Tip tip = IMChatMessageParser.Tip.parse(msgText);

            if (tip != null && tip.isGameCreated()) {
                data.type = isSender ? ChatItemData.TYPE_GAME_MSG_SEND : ChatItemData.TYPE_GAME_MSG_RECV;
                data.tip = tip;
            }else if(tip != null && tip.isSngGameCreated()){
                data.type = isSender ? ChatItemData.TYPE_SNG_GAME_MSG_SEND : ChatItemData.TYPE_SNG_GAME_MSG_RECV;
                data.tip = tip;
            }
            else if(tip != null && tip.isOmahaGameCreated()){
                data.type = isSender ? ChatItemData.TYPE_OMAHA_GAME_MSG_SEND : ChatItemData.TYPE_OMAHA_GAME_MSG_RECV;
                data.tip = tip;
            }
            else if (tip != null && tip.isPineGameCreated()) {
                data.type = isSender ? ChatItemData.TYPE_PINE_GAME_MSG_SEND : ChatItemData.TYPE_PINE_GAME_MSG_RECV;
                data.tip = tip;
            }
            else if (tip != null && tip.isAofCreated()) {
                data.type = isSender ? ChatItemData.TYPE_AOF_GAME_MSG_SEND : ChatItemData.TYPE_AOF_GAME_MSG_RECV;
                data.tip = tip;
            }else if (isSystem)
                data.type = ChatItemData.TYPE_SYSTEM_MSG;
            else
                data.type = isSender ? ChatItemData.TYPE_TEXT_SEND : ChatItemData.TYPE_TEXT_RECV;

            // An agree tip is shown as a localized string instead of its raw text. Every other
            // text goes through emoji formatting.
            if(tip != null && tip.isAgree()){
                msgText = IMChatMessageParser.Tip.getAgreeTipString(getActivity());
                data.setMessage(msgText);
            }else{
                data.setMessageAndFormatEmoji(getActivity(), msgText);
            }

            Log.d(TAG, "TextMessage,text:" + msgText+" data.type ="+data.type+"   data.tip:"+data.tip);
        }
        data.sendTime = message.getSentTime();
        data.imMessageId = message.getMessageId();

        data.status = message.getSentStatus();

        data.addresseeID = message.getTargetId();
        data.addresseeName = message.getTargetId();

        // Nicknames are shown only in group chats. isGroupChat is taken from the message's own
        // conversation type rather than from the fragment arguments.
        data.showNick = mIsGroupChat;
        data.addresserID = getSenderUserId(message);
        data.isGroupChat = message.getConversationType() == Conversation.ConversationType.GROUP;

        // The sender name is resolved in order: the contact nick for received messages, then the
        // name in the content's user info, then the raw sender id as a last resort. For example, a
        // sent message without user info shows its sender id.
        if (data.isRecvMsg()) {
            ContactsModel contact = ContactsManager.getInstance(getActivity()).getContactById(data.addresserID);
            if (contact != null) {
                data.addresserName = contact.nick;
            }
        }

        if (TextUtils.isEmpty(data.addresserName)) {
            if(content.getUserInfo()!=null){
                data.addresserName = content.getUserInfo().getName();
            }else{
                data.addresserName = message.getSenderUserId();
            }
        }

        // Rows from the system sender get the system icon whatever their type.
        if (IMChatMessageParser.isSystemAddresser(data.addresserID)) {
            data.iconRes = R.drawable.ic_system_message;
        }

        Log.d(TAG, "data:---------"+data.toString());
        return data;
    }

    private String getSenderUserId(Message message) {
        return message.getSenderUserId();
    }

    /**
     * Called by the host to handle Back. It returns true only when it consumed the press by
     * closing the emoji panel.
     */
    public boolean onBackPressed() {
        if (mInputView.isEmojiPanelShowing()) {
            mInputView.toggleEmojiPanel(false);
            return true;
        }

        return false;
    }

    /**
     * Retries by removing the failed row and deleting the stored message, then sending the content
     * again as a new message. The new message comes back as a fresh row through the listener
     * callbacks.
     */
    private BaseMessageItem.OnRetryClickedListener mRetryClickedListener = new BaseMessageItem.OnRetryClickedListener() {
        @Override
        public void onRetryClicked(final ChatItemData data) {
            LogUtil.d(TAG, "retry send message : "+data.getOriginMessage());
            mAdapter.removeData(data);

            mChat.deleteMessage(data.imMessageId);

            if (data.isTextMsg()) {
                String message = data.getOriginMessage();
                LogUtil.d("GameIMPending", "send failed, resend:" + message);
                mChat.sendMessage(message);
            } else if (data.isVoiceMsg()) {
                String voiceFilePath = null;
                try {
                    voiceFilePath = PathUtil.getUriFilePath(getActivity(), ((VoiceMessage) data.imVoiceMessage.getContent()).getUri());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both the row and the stored message are already gone at this point. A voice file
                // path that cannot be resolved means nothing is resent.
                if (TextUtils.isEmpty(voiceFilePath)) return;

                // The stored duration is in seconds and is scaled to milliseconds for
                // sendVoiceMessage (7 → 7000). If reading it fails, 0 is sent.
                int duration = 0;
                try {
                    duration = ((VoiceMessage) data.imVoiceMessage.getContent()).getDuration() * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mChat.sendVoiceMessage(duration, voiceFilePath, new File(voiceFilePath).getName(), null);
            }
        }
    };

    /**
     * Opens the contact detail screen only when the network is available. In group chats the
     * member is looked up in that group; otherwise the contact list is used. The model extra can
     * be null when no match exists. Club groups also pass their group id.
     */
    private BaseMessageItem.OnAvaterClickedListener mAvaterClickedListener = new BaseMessageItem.OnAvaterClickedListener() {
        @Override
        public void onAvaterClicked(String addresserID) {
            if (ToolUtil.isNetworkAvailable(getActivity()) == false) {
                ToastUtil.show(getActivity(), R.string.network_canot_work, Toast.LENGTH_LONG);
                return;
            }
            Intent intent = new Intent(getActivity(), IMContactsDetailActivity.class);
            ContactsModel model = null;
            if(mIsGroupChat)
                model = GroupManager.getInstance(getActivity()).getContactsById(mAddresseeId, addresserID);
            else
                model = ContactsManager.getInstance(getActivity()).getContactById(addresserID);
            intent.putExtra("ext_contacts_model", model);
            intent.putExtra("ext_contacts_uid", addresserID);
            if(mGroupType==GroupValue.CLUB_TYPE){
                intent.putExtra("ext_group_Id", mAddresseeId);
            }
            startActivity(intent);
        }
    };

    /**
     * Handles taps on message rows, acting only on voice rows and only after
     * VoiceMessageOpenHandler grants permission. VoicePlayer identifies playback by the message id
     * as a string. Tapping the row that is currently playing stops it; any other voice tap starts
     * that message.
     */
    private Callback1<ChatItemData> mMessageClickedCallback = new Callback1<ChatItemData>() {
        private VoicePlayListener listener = new VoicePlayListener() {
            @Override
            public void onVoicePlayPrepared(Message message) {
                Log.d("XXX", "onVoicePlayPrepared");
                int id = message.getMessageId();
                updatePlayStatus(id, true);
            }

            @Override
            public void onVoicePlayCompletion(Message message) {
                Log.d("XXX", "onVoicePlayCompletion");
                int id = message.getMessageId();
                updatePlayStatus(id, false);
            }

            @Override
            public void onVoicePlayError(Message message) {
                int id = message.getMessageId();
                updatePlayStatus(id, false);
            }

            @Override
            public void onVoicePlayPaused(Message message) {

            }
        };

        @Override
        public void callback(ChatItemData data) {
            Activity activity = getActivity();
            if (activity == null) return;

            if (data.isVoiceMsg()) {
                if (!VoiceMessageOpenHandler.checkPermission(activity)) return;

                String id = VoicePlayer.getInstance().getId();
                if (VoicePlayer.getInstance().isPlaying() && !TextUtils.isEmpty(id) && id.equals(String.valueOf(data.imMessageId))) {
                    VoicePlayer.getInstance().stop();
                    data.isPlaying = false;
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                VoicePlayer.getInstance().start(activity, String.valueOf(data.imMessageId), data.imVoiceMessage, listener);
            }
        }

        // When playback is prepared, only the row with this id is flagged playing and all others
        // are cleared, so at most one row shows as playing. Completion or error clears every row.
        private void updatePlayStatus(int messageId, boolean playing) {
            if (playing) {
                for (ChatItemData itemData : mAdapter.getData()) {
                    if (itemData.imMessageId != messageId) {
                        itemData.isPlaying = false;
                    } else {
                        itemData.isPlaying = true;
                    }
                }
            } else {
                for (ChatItemData itemData : mAdapter.getData()) {
                    itemData.isPlaying = false;
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Contact changes can alter displayed nicknames. The redraw is posted through ThreadUtil.ui
     * and skipped when no adapter exists yet.
     */
    private Callback mContactUpdatedCallback = new Callback() {
        @Override
        public void callback() {
            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Group changes redraw rows only in group chats. The update type and group id are not used.
     */
    private Callback2<Integer, String> mGroupUpdatedCallback = new Callback2<Integer, String>() {
        @Override
        public void callback(Integer type, String gid) {
            if (mIsGroupChat) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Appends a row for the changed message, then updates the status on any tracked row with the
     * same id. A READ status updates a tracked unread voice row. SENT, FAILED or SENDING updates a
     * tracked sending row, and any status other than SENDING stops the tracking. Later changes for
     * that id then no longer reach the old row.
     */
    @Override
    public void onMessageChanged(Message message, int listIndex) {
        addMessageItem(message, true);
        Message.SentStatus status = message.getSentStatus();
        if (status == Message.SentStatus.READ) {
            ChatItemData data = mUnReadVoiceMessages.get(message.getMessageId());
            if (data != null) {
                data.status = status;
                mAdapter.notifyDataSetChanged();
            } else {
                return;
            }
        } else if (status == Message.SentStatus.SENT || status == Message.SentStatus.FAILED || status == Message.SentStatus.SENDING) {
            ChatItemData data = mSendingMessages.get(message.getMessageId());
            if (data != null) {
                data.status = status;
                mAdapter.notifyDataSetChanged();
            }

            if (message.getSentStatus() != Message.SentStatus.SENDING) {
                mSendingMessages.remove(message.getMessageId());
            }
        }
    }

    /**
     * A received message is appended and the list jumps to the end. The fragment returns true to
     * its IMChat.
     */
    @Override
    public boolean onReceived(Message message, int listIndex) {
        addMessageItem(message, true);
        scrollListToBottom();

        return true;
    }

    /**
     * With 0 or 1 rows there is nothing to scroll, so the selection is left alone.
     */
    public void scrollListToBottom() {
        if (mAdapter.getCount() > 1) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    /**
     * The conversation now exists, so the chat is activated and the first history page is loaded.
     * Setting the flag lets onResume reactivate the chat later.
     */
    @Override
    public void onConversationCreated() {
        mConversationCreated = true;
        if(mChat != null)
            mChat.active();
        loadHistory(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_create_game) {
            onCreateGameClicked();
        }
    }

    /**
     * Opens the create-game screen by class name through reflection. If the class cannot be
     * loaded, the exception is printed and nothing happens. The group id, group type and admin
     * flag are passed as extras.
     */
    private void onCreateGameClicked() {
        try {
            Intent intent = new Intent(getActivity(), Class.forName("com.evsavel.starpoker.ui.message.IMQuickPlayActivity"));
            intent.putExtra("ext_group_Id", mAddresseeId);
            intent.putExtra("ext_group_type", mGroupType);
            intent.putExtra("ext_is_admin", mIsAdmin);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each send method prefixes the payload with a marker naming the game kind (for example, msg
     * "abc" becomes "[tip:game_created:abc"). convertIMMessageToChatItem relies on Tip.parse to
     * map that text back to the matching game row type.
     */
    public void sendCreateGameMessage(String msg) {
        mChat.sendMessage("[tip:game_created:" + msg);
    }

    public void sendSngCreateGameMessage(String msg) {
        mChat.sendMessage("[tip:sng_game_created:" + msg);
    }

    public void sendOmahaCreateGameMessage(String msg){
        mChat.sendMessage("[tip:omaha_game_created:"+msg);
    }

    public void sendPineappleCreateGameMessage(String msg) {
        mChat.sendMessage("[tip:pineapple_game_created:" +msg);
    }

    public void sendAofCreateGameMessage(String msg) {
        mChat.sendMessage("[tip:aof_game_created:" +msg);
    }

    /**
     * Only non-temporary group chats ask for a count. The request is an android.os.Message
     * carrying REQUEST_CLUB_ROOM_NUM and the group id, posted on EventBus.
     */
    private void requestGameEntryNumber() {
        if (!mIsGroupChat) return;
        if (IMManager.isTempGroup(mAddresseeId)) return;

        LogUtil.d(TAG, "requestGameEntryNumber");
        // ask for the number of games open in this group; the answer arrives as message 4027
        EventBus.getDefault().post(android.os.Message.obtain(null, DataDefine.REQUEST_CLUB_ROOM_NUM, mAddresseeId));
    }

    /**
     * Handles the count reply on the main thread and expects an Integer in obj. A count above 0 is
     * appended to the label (3 → label + " (3) "); 0 shows the plain label. The isDestroyed check
     * stops the update after the fragment is torn down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final android.os.Message msg) {
        if (msg.what == DataDefine.RESPONE_CLUB_ROOM_NUM) {
            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    if(isDestroyed)return;
                    String text = getString(R.string.im_create_game);

                    if ((Integer) msg.obj > 0) {
                        text += " (" + (Integer) msg.obj + ") ";
                    }

                    mBtnCreateGroup.setText(text);
                }
            });
        }
    }

    /**
     * Renames every row sent by the given id, then redraws. An empty id or name, or an adapter
     * without data, makes this a no-op.
     */
    public void updataContactNick(String id,String addresserName){
        if(TextUtils.isEmpty(addresserName)||TextUtils.isEmpty(id))return;
        List<ChatItemData> list = mAdapter.getData();
        if(list==null) return;
        for(ChatItemData data:list){
            if(!data.addresserID.equals(id))continue;
            data.addresserName = addresserName;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each row type to the class createItem instantiates. Every type that
     * convertIMMessageToChatItem can assign has an entry: text, voice, system and the five game
     * kinds, each with a send and a receive form where applicable.
     */
    public static final Map<Integer, Class> ITEM_TYPES = new HashMap<Integer, Class>();
    static {
        ITEM_TYPES.put(ChatItemData.TYPE_TEXT_RECV, ReceiveMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_TEXT_SEND, SendMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_VOICE_RECV, ReceiveVoiceItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_VOICE_SEND, SendVoiceItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_GAME_MSG_RECV, RecvGameMesasgeItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_GAME_MSG_SEND, SendGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_SYSTEM_MSG, SystemMessageItem.class);

        ITEM_TYPES.put(ChatItemData.TYPE_SNG_GAME_MSG_RECV, SngRecvGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_SNG_GAME_MSG_SEND, SngSendGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_OMAHA_GAME_MSG_RECV, OmahaRecvGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_OMAHA_GAME_MSG_SEND, OmahaSendGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_PINE_GAME_MSG_RECV, PaRecvGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_PINE_GAME_MSG_SEND, PaSendGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_AOF_GAME_MSG_RECV, AofRecvGameMessageItem.class);
        ITEM_TYPES.put(ChatItemData.TYPE_AOF_GAME_MSG_SEND, AofSendGameMessageItem.class);
    }
}
