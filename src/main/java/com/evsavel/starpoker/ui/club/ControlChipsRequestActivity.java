/*
 * Screen listing chip take-in requests that the user can allow or deny. On creation it binds
 * views, registers for EventBus events, fills the adapter from the ControlChipsMsgManager store
 * and asks the server for the current list in the background. Allow and deny send a deal request
 * off the main thread and show a loading state, which the next result event or network error
 * dismisses. Result events remove permitted rows and mark expired ones through the adapter, and
 * message 3024 reloads the rows from the store.
 */
package com.evsavel.starpoker.ui.club;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.ui.club.model.ControlChipsRequestBean;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.ControlChipsMsgManager;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlChipsRequestActivity extends BaseActivity implements ControlChilsRequestListAdapter.CallBack {

    @BindView(R.id.requests_list)
    ListView requestsList;
    @BindView(R.id.activity_titleview)
    TitlebarView titleview;
    private ControlChilsRequestListAdapter mAdapter;
    /**
     * The rows last read from the store, replaced on each updateData.
     */
    private List<ControlChipsRequestBean> models;

    @Override
    protected void showControlNotify() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_chips_request);
        ButterKnife.bind(this);
        // Registration happens before requestData, so the result events of that request can be
        // received.
        registerEventBusListener();
        initViews();
        requestData();
    }

    private void initViews() {
        titleview.setTitle(R.string.room_user_request_take_in_chips_title);
        titleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new ControlChilsRequestListAdapter(this);
        requestsList.setAdapter(mAdapter);
        // The callback is set before any row can be clicked. updateData then shows the stored rows
        // at once, before the server replies.
        mAdapter.setCallBack(this);
        updateData();
    }

    private void requestData() {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqAddChipsMsgList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PermitControlChipsMsgList event) {
        dismissLoading();
        if (!TextUtils.isEmpty(event.permitUidList) && mAdapter != null) {//说明这一语句是需要将 这些同意 进行去处理
            mAdapter.removeList(event.permitUidList);//把achieve成功的数据请求给去除掉
        }
        if (!TextUtils.isEmpty(event.expiredUidList)) {//有些过期的请求
            mAdapter.setItemExpired(event.expiredUidList);
        } else if (TextUtils.isEmpty(event.permitUidList) && TextUtils.isEmpty(event.expiredUidList)) {
            if (mAdapter != null)
                mAdapter.setItemExpired(event.expiredUidList);
            ToastUtils.showToast(R.string.msg_has_processed);
        }
    }

    /**
     * Clears expired rows from the local store, then asks the server to delete the given message,
     * both on a background thread.
     */
    private void reqDelExpireintMsg(final ControlChipsRequestBean item) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                ControlChipsMsgManager.getInstance(ControlChipsRequestActivity.this).removeExpired();
                PokerReq.reqDelExpireintMsg(item.getMsgId());
            }
        });
    }

    /**
     * Reloads rows from the store into the adapter, then picks the expired row with the greatest
     * time. For example, expired rows at times 5 and 9 pick 9. When no row is expired, no delete
     * is sent.
     */
    private void updateData() {
        models = ControlChipsMsgManager.getInstance(this).getModels();
        if (mAdapter == null || models == null) return;
        mAdapter.setData(models);
        ControlChipsRequestBean preItem = null;
        for (ControlChipsRequestBean model : models) {
            if (model.isExpire() && (preItem == null || preItem.getTime() < model.getTime())) {
                preItem = model;
            }
        }
        if (preItem != null) {
            reqDelExpireintMsg(preItem);
        }
    }

    @Override
    public void deny(final ControlChipsRequestBean item) {
        showLoading();
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqDeal(1, item.getMsgId(), item.getRoomPath());
            }
        });
    }

    @Override
    public void allow(final ControlChipsRequestBean item) {
        showLoading();
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqDeal(0, item.getMsgId(), item.getRoomPath());
            }
        });
    }

    @Override
    public void back() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessage(android.os.Message message) {
        super.onMessage(message);
        switch (message.what) {
            case 3024:
                updateData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo event) {
        dismissLoading();
        ToastUtil.showShortToast(mContext, getResources().getString(R.string.connect_server_fail));
    }
}
