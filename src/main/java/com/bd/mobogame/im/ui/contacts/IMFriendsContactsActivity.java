/*
 * Shows the user's friends with a side bar; a long press deletes a friend, and the header buttons
 * open contact search. loadData first displays cached or stored friends, then asks ContactsManager
 * for the list and displays that result as well. showResult copies remark names into each contact.
 * compareStatus then drops the current user on a background thread, and the adapter is refreshed
 * on the UI thread. A listener registered at setup appends newly added contacts and redisplays
 * them; onDestroy unregisters it. Subclasses override compareStatus and getViewType to reuse this
 * flow.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.helper.ContactsDBHelper;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.helper.api.INotifyAddedListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToolUtil;
import com.evsavel.starpoker.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class IMFriendsContactsActivity extends IMBaseContactsActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * True when cache or database supplied friends; a later empty result then keeps the local list
     * instead of showing the empty view.
     */
    private boolean hasLocalData = false;

    @Override
    public void initUi() {
        super.initUi();
        setTitle(R.string.im_contacts_title);
        setRightBtn(R.drawable.bar_yellow_normal_add_friends, null);

        if (mImageRightBtn != null) {
            mImageRightBtn.setOnClickListener(this);
        }

        // Listener registration and loading both depend on the list view existing.
        if (mListView != null) {
            mListView.setOnItemLongClickListener(this);

            // 注册监听
            registerAddedListener();

            loadData();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text and image right buttons both open search; phone_contacts opens the phone
        // contact list.
        if (id == R.id.phone_contacts) {
            startActivity(new Intent(this, IMPhoneContactsActivity.class));
        } else if (id == R.id.right_btn) {
            startActivity(new Intent(this, IMSearchContactsActivity.class));
        } else if (id == R.id.iv_right_btn) {
            startActivity(new Intent(this, IMSearchContactsActivity.class));
        }
    }

    /**
     * 长按事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        final ContactsModel model = (ContactsModel) parent.getAdapter().getItem(position);

        // Returning true consumes the press so no item click follows, even when nothing can be
        // deleted.
        if (model == null || mPresenter == null) {
            return true;
        }

        ToolUtil.showDialog(this, R.string.dialog_title, R.string.dialog_delete_friend,
                R.string.dialog_confirm, R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        // Deletion runs only after confirmation; cancel just closes the dialog.
                        mPresenter.deleteFriendContacts(model);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return true;
    }

    public void loadData() {
        List<ContactsModel> list;
        // The memory cache is tried first, and the database only when the cache gives null or
        // nothing.
        list = ContactsManager.getInstance(IMFriendsContactsActivity.this).findFriendsInCache();
        if (list == null || list.isEmpty()) {
            list = ContactsDBHelper.getInstance(IMFriendsContactsActivity.this)
                    .queryAllFriends();
        }
        // With no local data, a loading indicator covers the wait for the server list; otherwise
        // the local list shows at once.
        if (list == null || list.isEmpty()) {
            hasLocalData = false;
            showLoading();
        } else {
            hasLocalData = true;
            showResult(list);
        }

        // Runs in both cases, so showResult can run twice: once with local data and once with the
        // server list.
        ContactsManager.getInstance(this).getFriendsList(
                new Callback1<List<ContactsModel>>() {

                    @Override
                    public void callback(List<ContactsModel> list) {
                        dismissLoading();
                        showResult(list);
                    }
                });
    }

    private void showResult(List<ContactsModel> list) {
        if (list != null && !list.isEmpty()) {
            mListView.setAdapter(mAdapter);

            for (ContactsModel model : list) {
                // Overwrites each contact's nick with the remark looked up by its fuid, before
                // filtering.
                model.nick = IMManager.getInstance().getRemarkById(model.fuid);
            }

            compareStatus(list, new Callback1<List<ContactsModel>>() {
                @Override
                public void callback(final List<ContactsModel> contactsModels) {
                    // compareStatus calls back from a worker thread, so views are only touched
                    // after posting to the UI thread.
                    ThreadUtil.ui(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setList(contactsModels);
                            mSideBar.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // An empty list shows the empty view only when nothing local was displayed.
            if (!hasLocalData) {
                mSideBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                showEmptyView();
            }
        }
    }

    /**
     * 剔除好友列表中自己
     */
    public synchronized void compareStatus(final List<ContactsModel> mList,
                                           final Callback1<List<ContactsModel>> cb) {
        // synchronized covers only scheduling the task; the filtering runs later on a background
        // thread.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                List<ContactsModel> tempList = new ArrayList<>();
                // A null list still reaches the callback, as an empty list.
                if (mList != null) {
                    String uid = IMPreference.getUserId(IMFriendsContactsActivity.this);
                    for (ContactsModel model : mList) {
                        // equals is called on the stored user id, so a contact with a null fuid is
                        // kept.
                        if (!uid.equals(model.fuid)) {
                            tempList.add(model);
                        }
                    }
                }

                cb.callback(tempList);
            }
        });
    }

    /**
     * 加载空数据
     */
    public void showEmptyView() {
        dismissLoading();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void registerAddedListener() {
        ContactsManager.getInstance(this).registerNotifyAddedListener(
                new INotifyAddedListener() {
                    @Override
                    public void notifyAdded(ContactsModel model) {
                        if (mAdapter != null) {
                            // Appends to the adapter's own list in place, then redisplays it
                            // through showResult so remarks and self-filtering apply again.
                            List<ContactsModel> list = mAdapter.getList();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(model);
                            showResult(list);
                        }
                    }
                });
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops add notifications from reaching this destroyed activity.
        ContactsManager.getInstance(this).unRegisterNotifyAddedListener();
    }

    @Override
    public int getViewType() {
        // Subclasses return their own type here.
        return ContactsValue.Type.FRIENDS_CONTACTS_TYPE;
    }
}
