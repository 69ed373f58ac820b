/*
 * Shows incoming contact requests and lets the user accept, reject or delete them. onCreate builds
 * the list and its ContactsRequestListAdapter, then loadData fetches requests through
 * ContactsManager and showResult fills the adapter, falling back to the requests stored by
 * ContactsDBHelper when the fetch returns nothing. Accept and reject taps arrive through
 * OnItemBtnListener, which checks the network and picks a handler by button id; each handler calls
 * the server and, on success, changes the row's status, stores it and refreshes the list. A long
 * press asks for confirmation, then deletes the request both remotely and locally. Each remote
 * call is wrapped in showLoading and dismissLoading.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.contacts.adapter.ContactsRequestListAdapter;
import com.bd.mobogame.im.ui.contacts.helper.ContactsDBHelper;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.api.IListViewItemBtnListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback2;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import java.util.List;

public class IMRequestContactsActivity extends IMBaseActivity implements AdapterView.OnItemLongClickListener {

    private ListView mListView;
    private ContactsRequestListAdapter mAdapter;
    /**
     * Placeholder layout toggled by showResult and by the delete callback, depending on whether
     * any rows remain.
     */
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        initUi();
    }

    private void initUi() {
        setTitle(R.string.im_request_title);
        emptyView = findViewById(R.id.rl_empty_layout);
        mListView = (ListView) findViewById(R.id.listview_contacts_request);
        mListView.setOnItemLongClickListener(this);
        mAdapter = new ContactsRequestListAdapter(this);
        // Button taps inside rows reach the activity only through this listener; without it the
        // adapter's ClickListener drops them.
        mAdapter.setOnItemBtnListener(new OnItemBtnListener());
        mListView.setAdapter(mAdapter);
        // Runs last because its callback writes to mAdapter and emptyView, which must already be
        // set up.
        loadData();
    }

    public void loadData() {
        showLoading();
        // The loading indicator stays up until the callback fires; it is dismissed before
        // showResult so the list is shown without it.
        ContactsManager.getInstance(this).getRequestList(true,
                new Callback1<List<ContactsModel>>() {
                    @Override
                    public void callback(List<ContactsModel> result) {
                        dismissLoading();
                        showResult(result);
                    }
                });
    }

    private void showResult(List<ContactsModel> result) {
        // Three outcomes: a non-empty server list is shown as is; an empty or null one falls back
        // to stored requests; if those are also empty, the empty view appears and the adapter
        // keeps whatever list it had.
        if (result == null || result.isEmpty()) {
            // Fall back to the locally stored requests
            List<ContactsModel> requestList = ContactsDBHelper.getInstance(this).queryAllRequest();
            if (requestList != null && !requestList.isEmpty()) {
                mAdapter.setList(requestList);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mAdapter.setList(result);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends code 2 for the row's fuid; only data is used, and nothing happens for a null row.
     */
    private void handlerRejectClick(int position, final ContactsModel data) {
        if (data == null)
            return;

        showLoading();
        ContactsManager.getInstance(getApplicationContext()).acceptOrRejectContacts(data.fuid, 2,
                new Callback2<Integer, Exception>() {
                    @Override
                    public void callback(Integer result, Exception e) {
                        // A result of 0 takes the success branch, which sets the status to 10 and
                        // saves the row through addRequestContacts. notifyDataSetChanged re-runs
                        // getView, so ContactsRequestListViewHolder rebinds the row for its new
                        // status. Any other result only shows a failure toast.
                        if (result == 0) {
                            data.status = 10;
                            ContactsDBHelper.getInstance(getApplicationContext()).addRequestContacts(data);
                            mAdapter.notifyDataSetChanged();
                            ToastUtil.show(getApplicationContext(), R.string.send_success, Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.send_failure, Toast.LENGTH_LONG);
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Accept path: sends code 1 for the row's fuid; a null row is ignored.
     */
    private void handlerOnClick(int position, final ContactsModel data) {
        if (data == null)
            return;

        showLoading();
        ContactsManager.getInstance(getApplicationContext()).acceptOrRejectContacts(data.fuid, 1,
                new Callback2<Integer, Exception>() {
                    @Override
                    public void callback(Integer result, Exception e) {
                        // On a result of 0 the row's status becomes 1 and it is handed to
                        // ContactsManager.addContacts before the list is redrawn. The status is
                        // changed in place on the adapter's own object, so the redraw needs no new
                        // list.
                        if (result == 0) {
                            data.status = 1;
                            ContactsManager.getInstance(getApplicationContext()).addContacts(data);
                            mAdapter.notifyDataSetChanged();
                            ToastUtil.show(getApplicationContext(), R.string.add_success, Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.add_failure, Toast.LENGTH_LONG);
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Receives taps forwarded by ContactsRequestListAdapter.ClickListener along with the row
     * position.
     */
    class OnItemBtnListener implements IListViewItemBtnListener {

        @Override
        public void onItemBtnClick(View v, int position) {
            // The network check comes before any dispatch, so without a connection no handler runs
            // and no loading indicator appears.
            if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
                return;
            }
            ContactsModel data = (ContactsModel) mAdapter.getItem(position);

            // Avatar taps are routed here by the adapter too, but they match neither button id, so
            // after the network check they do nothing.
            if (v.getId() == R.id.btn_accept) {
                handlerOnClick(position, data);
            } else if (v.getId() == R.id.btn_reject) {
                handlerRejectClick(position, data);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the list's own adapter; a null row, or a missing mAdapter, consumes
        // the press without opening a dialog.
        final ContactsModel model = (ContactsModel) parent.getAdapter().getItem(position);
        if (model == null || mAdapter == null) {
            return true;
        }

        ToolUtil.showDialog(this, R.string.dialog_title, R.string.dialog_delete_request,
                R.string.dialog_confirm, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        // Deletion runs only after the user confirms; the dialog is dismissed
                        // first so the loading indicator is not drawn behind it.
                        ContactsManager.getInstance(IMRequestContactsActivity.this).deleteFriendRequest(model.fuid,
                                new Callback1<Integer>() {
                                    @Override
                                    public void callback(Integer result) {
                                        // A result of 0 removes the request from local storage and
                                        // from the adapter; the empty view comes back once the
                                        // last row is gone.
                                        if (result == 0) {
                                            ContactsDBHelper.getInstance(getApplicationContext()).deleteRequestById(model.fuid);
                                            mAdapter.removeItem(model);
                                            if (mAdapter.getCount() == 0) {
                                                emptyView.setVisibility(View.VISIBLE);
                                            }
                                            ToastUtil.show(getApplicationContext(), R.string.delete_success, Toast.LENGTH_LONG);
                                        } else {
                                            ToastUtil.show(getApplicationContext(), R.string.delete_failure, Toast.LENGTH_LONG);
                                        }
                                        dismissLoading();
                                    }
                                });

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
