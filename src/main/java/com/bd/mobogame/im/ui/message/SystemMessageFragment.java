/*
 * Lists system messages in a ListView, one row per SysMsgBean.ListBean, showing the title, brief,
 * publish time and an icon. Data arrives two ways. setReflexInterface registers an anonymous
 * listener with IMChatInboxFragment that only stores the list in mDatas, and initView later hands
 * that list to the adapter. addChatInboxSystemItemData on an instance swaps the list and refreshes
 * the adapter at once; it uses mAdapter, so it must run after initView. A row click passes that
 * row's title and URL to the static click listener, if one is set.
 */
package com.bd.mobogame.im.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.SysMsgBean;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.BaseMessageItemFragment;
import com.bd.mobogame.im.ui.chat.IMChatInboxFragment;
import com.bd.mobogame.im.ui.message.messageinterface.SystemMessageListener;

import java.util.List;

public class SystemMessageFragment extends BaseMessageItemFragment implements SystemMessageListener, AdapterView.OnItemClickListener {
    /**
     * Static, so all instances share it. onItemClick indexes by position into mShownDatas, the
     * list the adapter was given.
     */
    private static List<SysMsgBean.ListBean> mDatas;
    /**
     * The list the adapter currently shows. It is set only in initView and
     * addChatInboxSystemItemData, so a list stored by setReflexInterface's listener after initView
     * reaches the screen only on the next initView.
     */
    private List<SysMsgBean.ListBean> mShownDatas;
    private ListView mListView;
    private TypedAdapter<SysMsgBean.ListBean> mAdapter;
    public static final String TAG = "SystemMessageFragment";
    private boolean firstAddItem = false;
    private static boolean firstReflex = false;

    /**
     * Receives a clicked row's title and content; onItemClick fills the content argument with the
     * row's URL.
     */
    public interface MSystemMessageClickListener{
        void onSystemMessageClickedNeedMsg(String msgTitle, String msgContnet);
    }
    /**
     * Shared by every instance. It stays null until setMSystemMessageClickListener is called, and
     * while it is null row clicks are ignored.
     */
    private static MSystemMessageClickListener mMSystemMessageClickListener;

    public SystemMessageFragment(){

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_systemmessage;
    }

    /**
     * Call this before initView: the listener writes only the static mDatas, and initView reads
     * that field once.
     */
    public static void setReflexInterface(){
        IMChatInboxFragment.setSystemMessageListener(new SystemMessageListener() {
            @Override
            public void addChatInboxSystemItemData(List<SysMsgBean.ListBean> datas) {
                mDatas = datas;
            }
        });
    }

    @Override
    public void initView(Context context) {
        mListView = (ListView) getRootLayout().findViewById(R.id.listview_message_system);
        mListView.setOnItemClickListener(this);
        // Each item's getType() is its view type, but every type inflates the same chat_inbox_item
        // row below.
        mAdapter = new TypedAdapter<>(getActivity(),
                IMChatInboxFragment.ChatInboxItemData.VIEW_TYPE_COUNT,
                new TypedAdapter.ViewTypeGetter<SysMsgBean.ListBean>() {
                    @Override
                    public int getViewType(SysMsgBean.ListBean item) {
                        return item.getType();
                    }
                }, new TypedAdapter.RenderCallback<SysMsgBean.ListBean>() {
                    @Override
                    public TypedAdapterItem<SysMsgBean.ListBean> createItem(SysMsgBean.ListBean chatInboxItemData) {
                        TypedAdapterItem<SysMsgBean.ListBean> typedAdapterItem = new TypedAdapterItem<SysMsgBean.ListBean>() {
                            public TextView txtTitle;
                            public TextView txtSubTitle;
                            public TextView txtTimeTop;
                            public TextView txtTimeCenter;
                            public TextView txtUnReadCount;
                            public ImageView imgIcon;
                            public ImageView gameCover;

                            @Override
                            public void onBind(SysMsgBean.ListBean data) {
                                CharSequence title = data.getTitle();
                                CharSequence subTitle = data.getBrief();
                                CharSequence timeTop = data.getPubTime();
                                CharSequence timeCenter = data.getUrl();
                                Context applicationContext = getContext().getApplicationContext();
                                txtTitle.setText(title);
                                txtSubTitle.setText(subTitle);
                                txtTimeTop.setText(timeTop);
                                // System rows never show an unread badge.
                                txtUnReadCount.setVisibility(View.GONE);
                                // An icon resource id above zero is used as given; zero or a
                                // negative id falls back to the default avatar drawable.
                                if (data.getIconRes() > 0) {
                                    imgIcon.setImageResource(data.getIconRes());
                                } else {
                                    imgIcon.setImageResource(R.drawable.ic_avatar_gold);
                                }
                            }
                            @Override
                            public View onCreateView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
                                // attachToRoot is false because the ListView adds the row itself;
                                // the parent is passed only so the row's layout params resolve.
                                View view = layoutInflater.inflate(R.layout.chat_inbox_item, viewGroup, false);
                                txtTitle = view.findViewById(R.id.txt_title);
                                txtSubTitle = view.findViewById(R.id.txt_subtitle);
                                imgIcon = view.findViewById(R.id.img_icon);
                                txtTimeCenter = view.findViewById(R.id.txt_time_center);
                                txtTimeTop = view.findViewById(R.id.txt_time_top);
                                txtUnReadCount = view.findViewById(R.id.txt_unread_count);
                                gameCover = view.findViewById(R.id.game_cover);
                                gameCover.setVisibility(View.GONE);
                                // 系统消息不显示游戏找人
                                txtTimeCenter.setVisibility(View.GONE);
                                return view;
                            }
                        };
                        return typedAdapterItem;
                    }
                });
        // Reads whatever the static listener stored earlier; mDatas starts as null, so this is
        // null if no list has been delivered yet.
        mShownDatas = mDatas;
        mAdapter.setData(mShownDatas);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void addChatInboxSystemItemData(List<SysMsgBean.ListBean> datas) {
        // Writing the static field too means later initView calls on any instance start from this
        // list.
        mDatas = datas;
        mShownDatas = mDatas;
        mAdapter.setData(mShownDatas);
    }

    public static void setMSystemMessageClickListener (MSystemMessageClickListener mMSystemMessageClickListener){
        SystemMessageFragment.mMSystemMessageClickListener = mMSystemMessageClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(null != mMSystemMessageClickListener){
            // The URL, not the brief, is sent as the message content argument.
            mMSystemMessageClickListener.onSystemMessageClickedNeedMsg(mShownDatas.get(position).getTitle(),
                    mShownDatas.get(position).getUrl());
        }
    }
}
