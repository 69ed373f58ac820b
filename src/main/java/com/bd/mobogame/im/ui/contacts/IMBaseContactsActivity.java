/*
 * Shared base for contact list screens: it inflates the contacts layout, sets up the list, the
 * letter sidebar, the adapter and a ContactsPresenter, and handles the presenter's results in
 * ContactsViewListener. Subclasses supply getViewType, which sets how the adapter draws rows and
 * whether tapping a row opens a chat. The add button on a row has two paths. For a contact in the
 * default status, it opens a remark dialog; the presenter then sends the request and reports back
 * through addFriendSuccess or addFriendFailure, which update that row. For an invite status, it
 * opens an SMS with the share message instead. Delete results remove the contact from local
 * storage and from the adapter, and show the empty view once no rows are left.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.ui.contacts.adapter.ContactsListAdapter;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.helper.api.IContactsViewListener;
import com.bd.mobogame.im.ui.contacts.helper.api.IListViewItemBtnListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.ui.contacts.presenter.ContactsPresenter;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.sortlist.SideBar;

public abstract class IMBaseContactsActivity extends IMBaseActivity {

    protected ListView mListView;
    protected SideBar mSideBar;
    protected TextView mDialog;
    protected ContactsListAdapter mAdapter;
    protected ContactsPresenter mPresenter;
    protected View emptyView;
    protected TextView tvEmptyMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // initUi runs after setContentView because it looks up views in that layout; subclasses
        // overriding initUi must call super first, since it creates the adapter and presenter they
        // use.
        initUi();
    }

    public void initUi() {
        // The presenter reports all friend add, delete and invite results back through this
        // listener.
        mPresenter = new ContactsPresenter(this, new ContactsViewListener());
        emptyView = findViewById(R.id.rl_empty_layout);
        tvEmptyMessage = (TextView) findViewById(R.id.tv_message);
        tvEmptyMessage.setText(R.string.no_more_data);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mDialog = (TextView) findViewById(R.id.tv_dialog);
        mSideBar.setTextView(mDialog);
        mListView = (ListView) findViewById(R.id.listview_contacts);
        mAdapter = new ContactsListAdapter(this, getViewType());
        // Row buttons are routed by view id: the add button acts on the contact's status, and the
        // avatar opens the detail screen with the model passed as an extra.
        mAdapter.setOnItemBtnListener(new IListViewItemBtnListener() {
            @Override
            public void onItemBtnClick(View view, int position) {
                if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
                    return;
                }
                ContactsModel model = (ContactsModel) mAdapter.getItem(position);
                if (view.getId() == R.id.btn_add) {
                    // Only the default and invite statuses act on the add button; any other status
                    // does nothing.
                    if (model.status == ContactsValue.Status.DEFAULT) {
                        showAddDialog(position, model);
                    } else if (model.status == ContactsValue.Status.INVITE) {
                        ToolUtil.sendSms(IMBaseContactsActivity.this,
                                getResources().getString(R.string.share_messgae), model.phone);
                    }
                } else if (view.getId() == R.id.iv_avatar) {
                    Intent intent = new Intent(IMBaseContactsActivity.this, IMContactsDetailActivity.class);
                    intent.putExtra("ext_contacts_model", model);
                    startActivity(intent);
                }
            }
        });
        // Row taps open a chat only on the friends list type; every other type ignores the tap
        // here unless a subclass replaces it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
                    return;
                }
                if (getViewType() == ContactsValue.Type.FRIENDS_CONTACTS_TYPE) {
                    ContactsModel contactsModel = (ContactsModel) parent.getAdapter().getItem(position);
                    IMChatActivity.startActivity(IMBaseContactsActivity.this, String.valueOf(contactsModel.fuid),
                            contactsModel.name, false, 0, false);
                }
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no row starts
                // with it, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    private void showAddDialog(final int position, final ContactsModel model) {
        final IMContactsAddDialog dialog = new IMContactsAddDialog(this);
        // The hint puts the current user's name into a request template; it is only a hint, so an
        // untouched field gives an empty remark.
        dialog.etRemark.setHint(getString(R.string.dialog_request_hint, IMPreference.getUserName(this)));
        dialog.setSendBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();
                // The remark is copied onto the model before the request so the presenter sends
                // it, and the position is carried through so the success callback can redraw just
                // that row.
                model.remark = dialog.etRemark.getText().toString();
                mPresenter.addFriendContacts(position, model);
            }
        });

        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class ContactsViewListener implements IContactsViewListener {

        @Override
        public void deleteFriendSuccess(ContactsModel model) {
            if (mAdapter != null) {
                // The contact is removed from local storage first, then from the adapter; if the
                // adapter is null neither happens, but loading still ends.
                ContactsManager.getInstance(getApplicationContext()).deleteContactsById(model.fuid);
                mAdapter.removeItem(model);
                // When the last row is removed, the empty view is shown and the sidebar is hidden,
                // since there is nothing left to index.
                if (mAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    mSideBar.setVisibility(View.GONE);
                }
                ToastUtil.show(getApplicationContext(), R.string.delete_success, Toast.LENGTH_LONG);
            }
            dismissLoading();
        }

        @Override
        public void deleteFriendFailure() {
            dismissLoading();
            ToastUtil.show(getApplicationContext(), R.string.delete_failure, Toast.LENGTH_LONG);
        }

        @Override
        public void addFriendSuccess(int position, ContactsModel model) {
            if (mAdapter != null) {
                // The status is set to 3 on the model before only that row's view is redrawn,
                // without reloading the whole list.
                model.status = 3;
                mAdapter.updateItemView(mListView, position, model);
                ToastUtil.show(getApplicationContext(), R.string.add_success, Toast.LENGTH_LONG);
            }
            dismissLoading();
        }

        @Override
        public void addFriendFailure() {
            dismissLoading();
            ToastUtil.show(getApplicationContext(), R.string.add_failure, Toast.LENGTH_LONG);
        }

        /**
         * Both reject-or-add callbacks do nothing on this screen.
         */
        @Override
        public void rejectOrAddFriendSuccess(int position, ContactsModel model, int rejectType) {

        }

        @Override
        public void rejectOrAddFriendFailure(int status) {

        }

        @Override
        public void toInviteFriends() {
            dismissLoading();
            // Confirming opens a text share with the share title and message; cancelling only
            // closes the dialog.
            ToolUtil.showDialog(IMBaseContactsActivity.this, R.string.dialog_title, R.string.dialog_share_message,
                    R.string.dialog_confirm, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToolUtil.shareText(IMBaseContactsActivity.this,R.string.share_title, R.string.share_messgae);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Called from inside initUi, which runs during onCreate, so implementations must not depend on
     * fields a subclass sets after super.onCreate returns.
     */
    public abstract int getViewType();
}
