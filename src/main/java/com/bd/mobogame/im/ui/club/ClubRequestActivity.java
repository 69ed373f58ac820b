/*
 * Shows the current user's club request messages in a paged list, lets the user accept or reject
 * each one, and deletes entries on long press. History pages come from the server through
 * loadMoreData, and mResponseListter merges each page into the adapter's list: at the front for a
 * refresh, or at the end for older rows. Button taps are routed by the row's type to accept,
 * reject, fund or settle-credit requests; each posts JSON and on success rewrites the row's type
 * and redraws. A ClubManager callback, registered in initUi and removed in onDestroy, pushes new
 * requests onto the top of the list while the screen is open.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubRequestListAdapter;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.club.model.ClubRequestListModel;
import com.bd.mobogame.im.ui.club.model.ClubRequestModel;
import com.bd.mobogame.im.ui.contacts.helper.api.IListViewItemBtnListener;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.custom.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the adapter's row-button listener and the list view's long-press listener, so all
 * row actions arrive here.
 */
public class ClubRequestActivity extends IMBaseActivity implements IListViewItemBtnListener, AdapterView.OnItemLongClickListener {


    /**
     * Page size handed to the list view; each page's actual item count is reported back through
     * setResultSize.
     */
    private static final int LIST_PAGE_SIZE = 20;

    /**
     * Request code used when opening the settle-credit screen; onActivityResult reacts only to
     * this code with RESULT_OK and non-null data.
     */
    private static final int REQUEST_PROCESS_SETTLE_CREDIT_REQ = 100;

    private AutoListView mListView;

    private ClubRequestListAdapter mAdapter;

    /**
     * Shared response handler for every history request: the first load, refreshes and loads of
     * older rows. The reply's direction field, not the caller's argument, decides placement: 0
     * appends the page after the last row and 1 inserts it above the first. For example, with 20
     * rows shown, a direction-0 page of 5 leaves 25 rows and passes 5 to setResultSize. Rows are
     * merged only when status is 0, but the list view's loading state is closed in either case.
     */
    private HttpResponseListener mResponseListter = new HttpResponseListener() {
        @Override
        public void onSuccess(int what, JSONObject jsonObject) throws JSONException {
            dismissLoading();
            int result = jsonObject.optInt("status");
            ClubRequestListModel model = ClubRequestListModel.parseClubRequestList(jsonObject.optJSONObject("data"));
            if (model != null && model.historyList != null) {
                if (result == 0) {
                    for (ClubRequestModel item : model.historyList) {
                        // Each item is passed through convertModel with this activity before it
                        // enters the list.
                        ClubRequestModel.convertModel(ClubRequestActivity.this, item);
                    }
                    List<ClubRequestModel> tempList = mAdapter.getList();
                    if (tempList != null && !tempList.isEmpty()) {
                        if (model.direction == 0) {
                            tempList.addAll(model.historyList);
                        } else {
                            tempList.addAll(0, model.historyList);
                        }
                    } else {
                        // When the adapter has no rows yet, the parsed page list itself becomes
                        // the adapter's list.
                        tempList = model.historyList;
                    }
                    mAdapter.setList(tempList);
                }
                if (model.direction == 0) {
                    mListView.onLoadComplete();
                } else {
                    mListView.onRefreshComplete();
                }
                int size = model.historyList != null ? model.historyList.size() : 0;
                mListView.setResultSize(size);
            } else {
                mListView.onLoadComplete();
                mListView.onRefreshComplete();
                mListView.setResultSize(0);
            }
        }

        @Override
        public void onFailure(int what, Exception e) {
            dismissLoading();
            mListView.onLoadComplete();
            mListView.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_request);
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume of this screen resets the global unread club request count to zero.
        Constant.unReadClubRequestCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback added in initUi, so later pushes are no longer inserted into this
        // screen's adapter.
        ClubManager.getInstance(getApplicationContext()).unRegisterRequestListener(mClubRequestCallback);
        ClubManager.getInstance(getApplicationContext()).notifyClubRequest(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROCESS_SETTLE_CREDIT_REQ &&
                resultCode == RESULT_OK && data != null) {
            // The settle screen's result carries the message id; the first row with that id gets
            // type 19 and the list is redrawn. If the extra is missing, 0 is used, which matches
            // only a row whose msgId is 0.
            int msgId = data.getIntExtra("msgId", 0);
            for (ClubRequestModel item : mAdapter.getList()) {
                if (item.msgId == msgId) {
                    item.type = 19;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void showClubView() {
    }

    /**
     * Wires the list view to the two paging listeners and the adapter, registers for pushed
     * requests, then starts the first fetch.
     */
    private void initUi() {
        setTitle(R.string.club_request_message);

        mListView = (AutoListView) findViewById(R.id.listview_club_request);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnRefreshListener(mRefreshListener);
        mListView.setOnLoadListener(mLoadListener);
        mListView.setPageSize(LIST_PAGE_SIZE);

        mAdapter = new ClubRequestListAdapter(this);
        mAdapter.setOnItemBtnListener(this);
        mListView.setAdapter(mAdapter);

        ClubManager.getInstance(getApplicationContext()).registerRequestListener(mClubRequestCallback);

        // 每次都从服务器拉取
        loadMoreData("0", 1);
    }

    /**
     * Fetches one history page starting at time in the given direction; the reply is handled by
     * mResponseListter. When no user id is stored, the method returns without showing loading or
     * sending a request.
     */
    private void loadMoreData(String time, int direction) {
        String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        showLoading();
        mListView.setLoadingVisibility(false);
        String url = UrlConstant.getClubRequestHistory(userId, time, direction, 1);
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(mResponseListter);
        DataFetcher.getInstance(this).getHttpRequest(task);
    }

    @Override
    public void onItemBtnClick(View item, int position) {
        if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
            return;
        }
        ClubRequestModel model = (ClubRequestModel) mAdapter.getItem(position);
        if (item.getId() == R.id.btn_accept) {
            if (model.type == ClubRequestModel.UNINVITE ||
                    model.type == ClubRequestModel.UNACCEPT) {
                acceptToClub(model);
            } else if (model.type == ClubRequestModel.PENDING_FUND_REQ) {
                applyClubFund(model, true);
            } else if (model.type == ClubRequestModel.PENDING_CLEAR_REQ) {
                acceptSettleClubCredit(model);
            }
        } else if (item.getId() == R.id.btn_reject) {
            if (model.type == ClubRequestModel.PENDING_FUND_REQ) {
                applyClubFund(model, false);
            } else if (model.type == ClubRequestModel.UNINVITE) {
                showDialog(model);
            } else if (model.type == ClubRequestModel.UNACCEPT) {
                showDialog(model);
            }
        }
    }

    /**
     * Opens the settle-credit screen for the row's sender and waits for a result under
     * REQUEST_PROCESS_SETTLE_CREDIT_REQ. sender must be a decimal integer string, because
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private void acceptSettleClubCredit(ClubRequestModel model) {
        Intent intent = ClubPermitCreditSettleActivity.createIntent(this,
                Integer.parseInt(model.sender), model.msgId, model.clubId);
        startActivityForResult(intent, REQUEST_PROCESS_SETTLE_CREDIT_REQ);
    }

    /**
     * An invitation (UNINVITE) is rejected at once with an empty remark. Any other type, here
     * UNACCEPT, first opens a dialog, and the remark typed there is sent with the rejection.
     */
    private void showDialog(final ClubRequestModel model) {
        if (model == null) {
            return;
        }
        final boolean reqType = model.type == ClubRequestModel.UNINVITE; // true:拒绝 false:有权限拒绝
        if (!reqType) {
            final ClubRejectReqDialog dialog = new ClubRejectReqDialog(this);
            dialog.setSendBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    String remark = dialog.etRemark.getText().toString();
                    rejectToClub(model, remark, reqType); // false:有权限拒绝
                }
            });
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            rejectToClub(model, "", reqType);
        }
    }

    /**
     * The endpoint and body depend on reqType. Rejecting an invitation sends the current user as
     * user_id. Rejecting a join request names the sender as user_id and the current user as
     * operator_id, and adds the remark. On status 0 the row's type becomes 22; status 4 shows the
     * already-processed tip, and any other status shows the send-failure toast.
     */
    private void rejectToClub(final ClubRequestModel model, String remark, final boolean reqType) {
        String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId) || model == null) {
            return;
        }
        showLoading();
        String url;
        JSONObject jsonObject;
        try {
            url = reqType ? UrlConstant.rejectInviteClub() : UrlConstant.rejectJoinClub();
            jsonObject = new JSONObject();
            jsonObject.put("club_id", model.clubId);
            jsonObject.put("msg_id", model.msgId);
            if (reqType) {
                jsonObject.put("user_id", userId);
            } else {
                jsonObject.put("user_id", model.sender);
                jsonObject.put("operator_id", userId);
                jsonObject.put("remark", remark);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jsonObject);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int what, JSONObject jsonObject) throws JSONException {
                dismissLoading();
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    model.type = 22;
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.show(getApplicationContext(), R.string.send_success, Toast.LENGTH_LONG);
                } else if (status == 4) {
                    ToastUtil.show(getApplicationContext(), R.string.tips_msg_process_already, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.send_failure, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(int what, Exception e) {
                ToastUtil.show(getApplicationContext(), R.string.send_failure, Toast.LENGTH_LONG);
                dismissLoading();
            }
        });
        DataFetcher.getInstance(this).postHttpRequest(task);
    }

    /**
     * Accepting an invitation (UNINVITE) calls the invite endpoint with the current user as
     * user_id. Any other type approves a join request through the accept endpoint, with the sender
     * as user_id and the current user as owner_id. Status 0 sets the row's type to 1 and redraws;
     * statuses 3 and 4 get their own toasts, and anything else shows the add-failure toast.
     */
    private void acceptToClub(final ClubRequestModel model) {
        String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        showLoading();
        String url;
        JSONObject jsonObject;
        try {
            boolean reqType = (model.type == ClubRequestModel.UNINVITE) ? true : false; // true:同意 false:审批
            url = reqType ? UrlConstant.inviteJoinClub() : UrlConstant.acceptJoinClub();
            jsonObject = new JSONObject();
            jsonObject.put("user_id", reqType ? userId : model.sender);
            jsonObject.put("club_id", model.clubId);
            jsonObject.put("msg_id", model.msgId);
            if (!reqType) {
                jsonObject.put("owner_id", userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jsonObject);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int what, JSONObject jsonObject) throws JSONException {
                dismissLoading();
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    ToastUtil.show(getApplicationContext(), R.string.add_success, Toast.LENGTH_LONG);
                    model.type = 1;
                    mAdapter.notifyDataSetChanged();
                } else if (status == 3) { // 俱乐部人员已有上限
                    ToastUtil.show(getApplicationContext(), R.string.txt_club_out_of_rang, Toast.LENGTH_LONG);
                } else if (status == 4) {
                    ToastUtil.show(getApplicationContext(), R.string.tips_msg_process_already, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.add_failure, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(int what, Exception e) {
                ToastUtil.show(getApplicationContext(), R.string.add_failure, Toast.LENGTH_LONG);
                dismissLoading();
            }
        });

        DataFetcher.getInstance(this).postHttpRequest(task);
    }

    /**
     * Answers a fund request from model.sender: the body carries type 2 for accept and 0 for
     * reject, with the current user as operator_id. Status 0 stores 13 (accept) or 14 (reject) in
     * the row's type. A failed accept shows the poor-fund tip only for status 1 and the
     * assign-failed tip otherwise; every failed reject shows reject_failure.
     */
    private void applyClubFund(final ClubRequestModel model, final boolean accept) {
        String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String url = UrlConstant.clubFundManager();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", model.sender);
            jsonObject.put("club_id", model.clubId);
            jsonObject.put("msg_id", model.msgId);
            jsonObject.put("operator_id", userId);
            jsonObject.put("type", accept ? 2 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();

        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jsonObject);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int what, JSONObject jsonObject) throws JSONException {
                final int status = jsonObject.optInt("status");
                if (status == 0) {
                    if (accept) {
                        model.type = 13;
                    } else {
                        model.type = 14;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    int errorMsgId;
                    if (accept) {
                        if (status == 1) {
                            errorMsgId = R.string.tip_club_poor_fund;
                        } else {
                            errorMsgId = R.string.tip_club_assign_Failed;
                        }
                    } else {
                        errorMsgId = R.string.reject_failure;
                    }
                    ToastUtil.show(getApplicationContext(), errorMsgId, Toast.LENGTH_LONG);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int what, Exception e) {
                int errorMsgId;
                if (accept) {
                    errorMsgId = R.string.tip_club_assign_Failed;
                } else {
                    errorMsgId = R.string.reject_failure;
                }
                ToastUtil.show(getApplicationContext(), errorMsgId, Toast.LENGTH_LONG);
                dismissLoading();
            }
        });
        DataFetcher.getInstance(this).postHttpRequest(task);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ClubRequestModel model = (ClubRequestModel) parent.getAdapter().getItem(position);
        if (model != null && mAdapter != null) {
            if (model.type == ClubRequestModel.PENDING_CLEAR_REQ) {
                return true;
            }
            ToolUtil.showDialog(this, R.string.dialog_title, R.string.dialog_del_club_request, R.string.dialog_confirm,
                    R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showLoading();
                            List<ClubRequestModel> tempList = new ArrayList<ClubRequestModel>();
                            tempList.add(model);
                            ClubManager.getInstance(ClubRequestActivity.this).deleteClubRequest(
                                    tempList, new Callback1<Integer>() {
                                        @Override
                                        public void callback(Integer result) {
                                            if (result == 0) {
                                                mAdapter.removeItem(model);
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
        }
        return true;
    }

    /**
     * A pull-to-refresh asks for rows newer than the top item by passing the first row's time with
     * direction 1. With an empty list it passes "0", which is the same request as the first load.
     */
    private AutoListView.OnRefreshListener mRefreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int pageIndex) {
            if (mAdapter.getCount() > 0) {
                ClubRequestModel item = (ClubRequestModel) mAdapter.getItem(0);
                loadMoreData(item.time, 1);
            } else {
                loadMoreData("0", 1);
            }
        }
    };

    /**
     * Loading more passes the last row's time with direction 0 to fetch older rows. On an empty
     * list no request is sent; the load is closed at once with a result size of 0.
     */
    private AutoListView.OnLoadListener mLoadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int pageIndex) {
            if (mAdapter.getCount() > 0) {
                ClubRequestModel item = (ClubRequestModel) mAdapter.getItem(mAdapter.getCount() - 1);
                loadMoreData(item.time, 0);
            } else {
                mListView.onLoadComplete();
                mListView.setResultSize(0);
            }
        }
    };

    private static final int CLEAR_MESSAGE_READ_COUNTER = 1;

    /**
     * Receives requests pushed by ClubManager and inserts each one at the top of the adapter's
     * list. Null requests, and calls made before the adapter exists, are ignored.
     */
    private Callback1<ClubRequestModel> mClubRequestCallback = new Callback1<ClubRequestModel>() {
        @Override
        public void callback(final ClubRequestModel clubRequest) {
            if (mAdapter == null || clubRequest == null) {
                return;
            }

            mAdapter.getList().add(0, clubRequest);
            mAdapter.notifyDataSetChanged();
        }
    };

}
