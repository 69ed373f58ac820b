package com.bd.mobogame.im.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.SysMsgBean;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseFragment;
import com.bd.mobogame.im.ui.club.ClubRequestActivity;
import com.bd.mobogame.im.ui.club.CtrlManagerActivity;
import com.bd.mobogame.im.ui.club.SngSingupMessageActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.bd.mobogame.im.ui.message.messageinterface.SystemMessageListener;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.DataDefine;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.widget.ClubMessageHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The conversation list of the message tab: the club, tribe and buy-in request rows on top, then
 * the buy-in control and SNG sign-up rows and every group and friend conversation with its last
 * message and unread count, newest first. It refreshes on resume and on every IM change (3050).
 */
public class IMChatInboxFragment extends IMBaseFragment implements AdapterView.OnItemClickListener {

    public interface OnSystemMessageClickedListener {
        void onSystemMessageClicked(String url, String title);
    }

    /** One inbox row. */
    public static class ChatInboxItemData {
        public static final int VIEW_TYPE_COUNT = 3;
        public static final int TYPE_CHAT = 0;
        public static final int TYPE_CTRL_MANAGER = 1;
        public static final int TYPE_SING_UP = 2;

        public int type;
        public String id;
        public String title;
        public String subTitle;
        public String iconUrl;
        public int unReadCount;
        public long time;
        public boolean isGroup;
        public int groupType;
    }

    private static SystemMessageListener sSystemMessageListener;

    private ClubMessageHeaderView mHeader;
    private TypedAdapter<ChatInboxItemData> mAdapter;
    private Callback1<Integer> mUnReadMsgCountChangedCb;
    private int mCtrlUnread;
    private int mSingUpUnread;

    public static void setSystemMessageListener(SystemMessageListener listener) {
        sSystemMessageListener = listener;
    }

    /** Hands a new system message list to the system message page. */
    public static void dispatchSystemMessage(List<SysMsgBean.ListBean> list) {
        if (sSystemMessageListener != null) {
            sSystemMessageListener.addChatInboxSystemItemData(list);
        }
    }

    public void setOnUnReadMsgCountChangedCb(Callback1<Integer> cb) {
        mUnReadMsgCountChangedCb = cb;
    }

    Callback1<Integer> getOnUnReadMsgCountChangedCb() {
        return mUnReadMsgCountChangedCb;
    }

    public void setCtrlManagerUnreadCount(int count) {
        mCtrlUnread = count;
        refresh();
    }

    public void setSingUpUnreadCount(int count) {
        mSingUpUnread = count;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_list, container, false);
        mHeader = (ClubMessageHeaderView) root.findViewById(R.id.club_message_header);
        mHeader.setClubLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ClubRequestActivity.class));
            }
        });
        mHeader.setTribeLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppActivity("com.evsavel.starpoker.ui.tribe.TribeRequestActivity");
            }
        });
        mHeader.setControlChipsLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppActivity("com.evsavel.starpoker.ui.club.ControlChipsRequestActivity");
            }
        });
        ListView listView = (ListView) root.findViewById(R.id.list_inbox);
        mAdapter = new TypedAdapter<>(getActivity(), ChatInboxItemData.VIEW_TYPE_COUNT,
                new TypedAdapter.ViewTypeGetter<ChatInboxItemData>() {
                    @Override
                    public int getViewType(ChatInboxItemData item) {
                        return item.type;
                    }
                }, new TypedAdapter.RenderCallback<ChatInboxItemData>() {
                    @Override
                    public TypedAdapterItem<ChatInboxItemData> createItem(ChatInboxItemData item) {
                        return new InboxItem();
                    }
                });
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    private void startAppActivity(String className) {
        try {
            startActivity(new Intent(getActivity(), Class.forName(className)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(android.os.Message msg) {
        if (msg.what == DataDefine.IM_ALL_MESSAGE_NOTIFLY || msg.what == DataDefine.IM_CONTROL_CHIPS_SAVE_FINISH
                || msg.what == DataDefine.IM_TRIBE_REQUEST_NOTIFLY || msg.what == DataDefine.IM_CLUB_REQUEST_NOTIFLY) {
            refresh();
        }
    }

    /** Rebuilds the rows from the cached groups and friends and their IM history. */
    public void refresh() {
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        mHeader.setClubUnreadCount(Constant.unReadClubRequestCount);
        mHeader.setTribeUnreadCount(Constant.unReadTribeRequestCount);
        ChatInboxItemData chips = null;
        if (Constant.unReadCtrlChipsRequest > 0) {
            chips = new ChatInboxItemData();
            chips.title = getString(R.string.club_control_chips_request_message_subtitle);
            chips.unReadCount = Constant.unReadCtrlChipsRequest;
        }
        mHeader.setControlChipsMsg(chips);

        List<ChatInboxItemData> rows = new ArrayList<>();
        if (mCtrlUnread > 0) {
            rows.add(fixedRow(ChatInboxItemData.TYPE_CTRL_MANAGER, R.string.ctrl_manager_home_item_title,
                    mCtrlUnread));
        }
        if (mSingUpUnread > 0) {
            rows.add(fixedRow(ChatInboxItemData.TYPE_SING_UP, R.string.sing_up_home_item_title, mSingUpUnread));
        }
        List<ChatInboxItemData> chats = new ArrayList<>();
        List<GroupModel> groups = GroupManager.getInstance(getActivity()).findGroupsInCache();
        if (groups != null) {
            for (GroupModel group : groups) {
                addConversation(chats, Conversation.ConversationType.GROUP, group.gid, group.name, group.logo, true);
            }
        }
        List<ContactsModel> friends = ContactsManager.getInstance(getActivity()).findFriendsInCache();
        if (friends != null) {
            for (ContactsModel friend : friends) {
                addConversation(chats, Conversation.ConversationType.PRIVATE, friend.fuid, friend.getDisplayName(),
                        friend.avatar, false);
            }
        }
        Collections.sort(chats, new Comparator<ChatInboxItemData>() {
            @Override
            public int compare(ChatInboxItemData a, ChatInboxItemData b) {
                return Long.compare(b.time, a.time);
            }
        });
        rows.addAll(chats);
        mAdapter.setData(rows);

        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (mUnReadMsgCountChangedCb != null) {
                    mUnReadMsgCountChangedCb.callback(count);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private ChatInboxItemData fixedRow(int type, int title, int unread) {
        ChatInboxItemData row = new ChatInboxItemData();
        row.type = type;
        row.title = getString(title);
        row.unReadCount = unread;
        row.time = Long.MAX_VALUE;
        return row;
    }

    /** Adds a conversation row when it has a message (groups always). */
    private void addConversation(final List<ChatInboxItemData> rows, final Conversation.ConversationType type,
                                 final String id, final String title, final String icon, final boolean isGroup) {
        RongIMClient.getInstance().getHistoryMessages(type, id, 0, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (!isGroup && (messages == null || messages.isEmpty())) {
                    return;
                }
                final ChatInboxItemData row = new ChatInboxItemData();
                row.type = ChatInboxItemData.TYPE_CHAT;
                row.id = id;
                row.title = title;
                row.iconUrl = icon;
                row.isGroup = isGroup;
                row.groupType = id.startsWith("club_") ? GroupValue.CLUB_TYPE : GroupValue.GROUP_TYPE;
                if (messages != null && !messages.isEmpty()) {
                    Message last = messages.get(0);
                    row.time = last.getSentTime();
                    row.subTitle = last.getContent() instanceof TextMessage
                            ? ((TextMessage) last.getContent()).getContent() : getString(R.string.txt_voice_message);
                    if (row.subTitle.startsWith(IMChatMessageParser.TIP_PREFIX)) {
                        String tip = IMChatMessageParser.Tip.formatToDisplayString(getActivity(), row.subTitle);
                        row.subTitle = tip != null ? tip : row.subTitle;
                    }
                }
                RongIMClient.getInstance().getUnreadCount(type, id, new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        row.unReadCount = count;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                rows.add(row);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatInboxItemData data = mAdapter.getItem(position);
        if (data.type == ChatInboxItemData.TYPE_CTRL_MANAGER) {
            startActivity(new Intent(getActivity(), CtrlManagerActivity.class));
        } else if (data.type == ChatInboxItemData.TYPE_SING_UP) {
            startActivity(new Intent(getActivity(), SngSingupMessageActivity.class));
        } else {
            IMChatActivity.startActivity(getActivity(), data.id, data.title, data.isGroup, data.groupType, false);
        }
    }

    private static class InboxItem extends TypedAdapterItem<ChatInboxItemData> {
        private TextView txtTitle;
        private TextView txtSubTitle;
        private TextView txtTimeTop;
        private TextView txtUnReadCount;
        private ImageView imgIcon;

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.chat_inbox_item, parent, false);
            txtTitle = view.findViewById(R.id.txt_title);
            txtSubTitle = view.findViewById(R.id.txt_subtitle);
            txtTimeTop = view.findViewById(R.id.txt_time_top);
            txtUnReadCount = view.findViewById(R.id.txt_unread_count);
            imgIcon = view.findViewById(R.id.img_icon);
            view.findViewById(R.id.txt_time_center).setVisibility(View.GONE);
            view.findViewById(R.id.game_cover).setVisibility(View.GONE);
            return view;
        }

        @Override
        public void onBind(ChatInboxItemData data) {
            txtTitle.setText(data.title);
            txtSubTitle.setText(data.subTitle == null ? "" : IMChatMessageParser.Emoji.formatMessageWithEmoji(
                    mContext, data.subTitle, R.dimen.im_chat_input_emoji_size_small));
            txtTimeTop.setText(data.time > 0 && data.time != Long.MAX_VALUE ? DateFormat.format("HH:mm", data.time) : "");
            txtUnReadCount.setVisibility(data.unReadCount > 0 ? View.VISIBLE : View.GONE);
            txtUnReadCount.setText(String.valueOf(data.unReadCount));
            ImageLoaderUtil.loadRoundedImage(data.iconUrl, R.drawable.ic_avatar_gold, imgIcon);
        }
    }
}
