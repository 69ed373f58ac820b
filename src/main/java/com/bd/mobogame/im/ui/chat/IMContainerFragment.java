/*
 * Hosts the inbox page and the system-message page in one container, shows one at a time on tab
 * clicks, and passes counts and events between the hosting screen and those pages. The host wires
 * its callbacks through the set* methods. onCreate routes system-message clicks to the stored
 * listener. onActivityCreated either adds both pages, with the system one hidden, or takes over
 * the pages restored with the activity. The count setters write static Constant fields before
 * updating the inbox. The attached activity is also kept in a static field that getBaseActivity
 * returns.
 */
package com.bd.mobogame.im.ui.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.SysMsgBean;
import com.bd.mobogame.im.ui.contacts.IMFriendsContactsActivity;
import com.bd.mobogame.im.ui.contacts.IMGroupContactsActivity;
import com.bd.mobogame.im.ui.message.SystemMessageFragment;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback2;

import java.util.List;

import org.json.JSONArray;

/**
 * The message tab of the main screen (tag "IMContainerFragment"): the chat inbox and the system
 * messages, one shown at a time, switched by the two tabs on top; beside them the buttons to the
 * friends and the groups.
 */
public class IMContainerFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it outlives this instance. It is set on attach and cleared on detach only while
     * it still points at this fragment's activity.
     */
    private static Activity sBaseActivity;

    /**
     * Made together with the fragment so setters such as setOnUnReadMsgCountChangedCb work before
     * any view exists. onActivityCreated replaces it with the restored instance after a recreate.
     */
    private IMChatInboxFragment mInboxFragment = new IMChatInboxFragment();
    private SystemMessageFragment mSystemFragment = new SystemMessageFragment();
    private IMChatInboxFragment.OnSystemMessageClickedListener mOnSystemMessageClickedListener;
    private Callback2<String, Integer> mOnGameEntryClickedCallback;
    private Callback1<Activity> mOnIdouPoorCallback;

    /** The activity showing the message tab, or null. */
    public static Activity getBaseActivity() {
        return sBaseActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sBaseActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared only when the static still holds this fragment's activity, so a newer instance
        // that already overwrote it on attach keeps its value.
        if (sBaseActivity == getActivity()) {
            sBaseActivity = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemMessageFragment.setReflexInterface();
        // The listener is static on SystemMessageFragment and is set on each creation. It reads
        // this instance's mOnSystemMessageClickedListener at click time, not when it is
        // registered.
        SystemMessageFragment.setMSystemMessageClickListener(new SystemMessageFragment.MSystemMessageClickListener() {
            @Override
            public void onSystemMessageClickedNeedMsg(String msgTitle, String msgContnet) {
                // Null until the host calls setOnSystemMessageClickedListener; clicks before that
                // are dropped.
                if (mOnSystemMessageClickedListener != null) {
                    // The arguments arrive as title then content and leave as content then title.
                    mOnSystemMessageClickedListener.onSystemMessageClicked(msgContnet, msgTitle);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_container, container, false);
        root.findViewById(R.id.tab_chat).setOnClickListener(this);
        root.findViewById(R.id.tab_system).setOnClickListener(this);
        root.findViewById(R.id.btn_contacts).setOnClickListener(this);
        root.findViewById(R.id.btn_group).setOnClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page found by tag means the activity was restored and the child manager already holds
        // both pages; adding new ones would stack duplicates in the container.
        Fragment inbox = getChildFragmentManager().findFragmentByTag(IMChatInboxFragment.class.getSimpleName());
        if (inbox == null) {
            // Both pages share fl_message_content. The system page is hidden, so the inbox shows
            // first.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_message_content, mInboxFragment, IMChatInboxFragment.class.getSimpleName())
                    .add(R.id.fl_message_content, mSystemFragment, SystemMessageFragment.TAG)
                    .hide(mSystemFragment)
                    .commit();
        } else {
            // Restored with the activity: keep the restored pages, handing on what was set on the new ones.
            ((IMChatInboxFragment) inbox).setOnUnReadMsgCountChangedCb(mInboxFragment.getOnUnReadMsgCountChangedCb());
            // From here the setters and the tab switch act on the restored pages; the instances
            // made with the fields were never added.
            mInboxFragment = (IMChatInboxFragment) inbox;
            mSystemFragment = (SystemMessageFragment) getChildFragmentManager().findFragmentByTag(SystemMessageFragment.TAG);
        }
    }

    @Override
    public void onClick(View v) {
        // The contacts and group buttons open their screen and return here. The tab code below
        // would otherwise treat them as the system tab.
        if (v.getId() == R.id.btn_contacts || v.getId() == R.id.btn_group) {
            startActivity(new Intent(getActivity(), v.getId() == R.id.btn_contacts
                    ? IMFriendsContactsActivity.class : IMGroupContactsActivity.class));
            return;
        }
        // Any id other than tab_chat, tab_system included, selects the system page.
        boolean chat = v.getId() == R.id.tab_chat;
        getChildFragmentManager().beginTransaction()
                .show(chat ? mInboxFragment : mSystemFragment)
                .hide(chat ? mSystemFragment : mInboxFragment)
                .commit();
        // The selected state follows the visible page, so only one of the two tabs looks selected.
        getView().findViewById(R.id.tab_chat).setSelected(chat);
        getView().findViewById(R.id.tab_system).setSelected(!chat);
    }

    public void setOnSystemMessageClickedListener(IMChatInboxFragment.OnSystemMessageClickedListener listener) {
        mOnSystemMessageClickedListener = listener;
    }

    public void setOnUnReadMsgCountChangedCb(Callback1<Integer> cb) {
        // Forwards to the current inbox. On a restore, a callback set before onActivityCreated
        // lands on the replaced instance and is carried over to the restored one there.
        mInboxFragment.setOnUnReadMsgCountChangedCb(cb);
    }

    public void setOnGameEntryClickedCallback(Callback2<String, Integer> cb) {
        mOnGameEntryClickedCallback = cb;
    }

    public void setOnIdouPoorCallback(Callback1<Activity> cb) {
        mOnIdouPoorCallback = cb;
    }

    /** Too little idou on the given screen: the main screen leads to the store from it. */
    public void onIdouPoorCallback(Activity activity) {
        if (mOnIdouPoorCallback != null) {
            mOnIdouPoorCallback.callback(activity);
        }
    }

    public void setUnreadMsgCount(int unreadClub, int unreadFriend) {
        // The counts are stored in the static Constant fields first, then the inbox is asked to
        // refresh.
        Constant.unReadClubRequestCount = unreadClub;
        Constant.unReadFirendRequestNum = unreadFriend;
        mInboxFragment.refresh();
    }

    /** obj is the JSON array of buy-in control requests, each with its "ids". */
    public void setCtrlManagerUnreadMsgNum(Object obj, Callback1<Integer> cb) {
        // Sums the lengths of every entry's ids array. For example, [{ids:[1,2]},{ids:[3]},{}]
        // gives 2 + 1 + 0 = 3. Entries that are not objects or have no ids array add nothing.
        int count = 0;
        try {
            // Text that is not a JSON array throws here, including "null" from a null obj. The
            // error is printed and count stays 0, and that 0 is still written below.
            JSONArray array = new JSONArray(String.valueOf(obj));
            for (int i = 0; i < array.length(); i++) {
                JSONArray ids = array.optJSONObject(i) == null ? null : array.optJSONObject(i).optJSONArray("ids");
                count += ids == null ? 0 : ids.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the unread count and the total count are overwritten with the same sum, not added
        // to.
        Constant.unReadCtrlIntoUnReadMsgCount = count;
        Constant.unReadCtrlIntoTotalMsgCount = count;
        mInboxFragment.setCtrlManagerUnreadCount(count);
        // The callback gets the shared Constant.unReadMessageCount as it stands after the inbox
        // update, not the sum just computed.
        cb.callback(Constant.unReadMessageCount);
    }

    public void setSingUpUnreadMsgNum(Object obj, int unreadCount, Callback1<Integer> cb) {
        mInboxFragment.setSingUpUnreadCount(unreadCount);
        cb.callback(Constant.unReadMessageCount);
    }

    public void dispatchSystemMessage(Activity activity, List<SysMsgBean.ListBean> list) {
        // A non-null root layout means the system page has built its view, so the items go
        // straight into it. Otherwise they go to IMChatInboxFragment's static dispatch.
        if (mSystemFragment.getRootLayout() != null) {
            mSystemFragment.addChatInboxSystemItemData(list);
        } else {
            IMChatInboxFragment.dispatchSystemMessage(list);
        }
    }
}
