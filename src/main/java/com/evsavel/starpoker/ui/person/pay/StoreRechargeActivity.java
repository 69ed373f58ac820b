/*
 * Shows a list of products for purchase and turns a chosen product and payment method into a
 * server order. onCreate builds the list and starts the product-list request, and its result comes
 * back through the shared handler, which fills the adapter. Tapping a product opens a dialog with
 * two payment types. Picking one runs payEnter, which records the type in payType and sends the
 * order request. When the order reply reaches the handler, it starts MoBaoPayActivity with that
 * order and the stored payType, so payType must be set before the order reply is handled.
 */
package com.evsavel.starpoker.ui.person.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennebex.httpmessage.HttpRequestPayProductList;
import com.zennebex.httpmessage.HttpRequestPayProductOrder;
import com.zennebex.net.RechargeClient;
import com.zennebex.network.HttpRequestListener;
import com.zennebex.network.HttpTaskManager;
import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.data.MoBaoProduct2PayOder;
import com.evsavel.starpoker.data.PayProductBean;
import com.evsavel.starpoker.data.PayTypeBean;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.util.DialogUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreRechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Dialog built by showPayDialog, and replaced each time a product is tapped.
     */
    private Dialog payDiaLog;

    private RechargeClient client;

    RecyclerView list;
    /**
     * Adapter for the product rows; it starts empty and is filled when the product-list reply
     * arrives.
     */
    BaseRecyclerAdapter<PayProductBean> adapter;

    /**
     * Receives the replies for both network requests. The what values are the same numbers set as
     * task ids below: 149 for the product list and 148 for the order. Each cast relies on that
     * request posting the matching payload type in obj.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 148:
                    MoBaoProduct2PayOder product2PayOder = (MoBaoProduct2PayOder) msg.obj;
                    moBaoPay(product2PayOder);
                    break;
                case 149:
                    List<PayProductBean> lists = (List<PayProductBean>) msg.obj;
                    adapter.addAllAndClear(lists);
                    break;
            }
        }
    };
    /**
     * Payment type chosen in the dialog. payEnter writes it and moBaoPay reads it when the order
     * reply arrives, so it always holds the most recent selection.
     */
    private PayTypeBean payType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);

        TitlebarView titlebarView = findViewById(R.id.titlebar_view);
        titlebarView.setTitle(R.string.pay_buy_jewel);
        titlebarView.setBackViewListener(this);


        list = findViewById(R.id.rv_store_list);
        adapter = new BaseRecyclerAdapter<PayProductBean>(mContext, new ArrayList<PayProductBean>(), R.layout.recharge_product_item) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, PayProductBean item) {
                ((TextView) holder.getView(R.id.tv_product_name)).setText(" X " + item.getProductName());
                // Price is kept in hundredths and shown as a float. A price of 600 shows as "
                // ￥6.0" when the language is zh (any case) and as " $6.0" otherwise, and 650 shows
                // as "6.5", not "6.50".
                if (item.getLang().equalsIgnoreCase("zh")) {
                    ((TextView) holder.getView(R.id.tv_product_price)).setText(" ￥" + item.getPrice() / 100f);
                } else {
                    ((TextView) holder.getView(R.id.tv_product_price)).setText(" $" + item.getPrice() / 100f);
                }


            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PayProductBean>() {
            @Override
            public void onItemClick(View view, PayProductBean itemdata, int position) {
                showPayDialog(itemdata);
            }
        });
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        RelativeLayout httpTip = findViewById(R.id.http_tip);
        httpTip.setOnClickListener(this);
        httpTip.setVisibility(View.GONE);
        // Started only after the adapter exists, because the handler writes the reply into that
        // adapter.
        initProductList();
    }

    /**
     * Built anew on every tap. itemdata is final so the option click listener can pass the tapped
     * product on to payEnter.
     */
    private void showPayDialog(final PayProductBean itemdata) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        List<PayTypeBean> payTypes = new ArrayList<>();
        // The two options carry type codes 5 and 6, and the chosen code is sent as the order's
        // payment type.
        payTypes.add(new PayTypeBean(5, getString(R.string.mobao_pay), "", "", ""));
        payTypes.add(new PayTypeBean(6, getString(R.string.AliPay), "aliPay", getString(R.string.AliPay), ""));
        BaseRecyclerAdapter<PayTypeBean> payTypeAdapter = new BaseRecyclerAdapter<PayTypeBean>(mContext, payTypes, R.layout.context_menu_text_item) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, PayTypeBean item) {
                TextView tv = (TextView) holder.getHolderView();
                tv.setText(item.getTitle());
                tv.setTextColor(getResources().getColor(R.color.white));
                // Row height is forced to wrap content so the reused menu item layout sizes to its
                // text.
                tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.setGravity(Gravity.CENTER);
            }
        };
        payTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PayTypeBean>() {
            @Override
            public void onItemClick(View view, PayTypeBean payTypeBean, int position) {
                // payEnter runs before the dialog closes; it shows a loading indicator and may
                // open a refusal dialog of its own.
                payEnter(itemdata, payTypeBean);
                dismissBaseDialog();
            }
        });
        payDiaLog = DialogUtils.createListDialog(mContext, "", linearLayoutManager, payTypeAdapter);
        showBaseDialog(payDiaLog);
    }

    /**
     * Reached only through handler case 148 after an order reply. It passes both the order and the
     * payType remembered from the dialog.
     */
    private void moBaoPay(MoBaoProduct2PayOder product2PayOder) {
        Intent intent = new Intent(mContext, MoBaoPayActivity.class);
        intent.putExtra(Constants.KEY_INTENT_DATA, product2PayOder);
        intent.putExtra(Constants.KEY_INTENT_DATA2, payType);
        startActivity(intent);
    }


    private void initProductList() {
        HttpRequestPayProductList request = new HttpRequestPayProductList(mContext);
        // Task id 149 routes the reply to the handler case that loads the adapter; the listener
        // below only logs and does not touch the list.
        request.setTaskId(149);
        request.setHandler(handler);
        request.setListener(new HttpRequestListener() {
            @Override
            public void onSuccess(int taskId) {
                Log.d(this.getClass().getSimpleName(), "taskId:" + taskId);

            }

            @Override
            public void onFailed(int taskId, int errorType) {
                Log.d(this.getClass().getSimpleName(), "taskId:" + taskId + "----errorCode:" + errorType);
            }
        });


        HttpTaskManager.getInstance().startHttpTask(request);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBusListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handler field held on RechargeClient when this screen is destroyed.
        RechargeClient.handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The back key is consumed and finishes the screen; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                back();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back id acts. The network tip view also uses this listener, but its clicks fall
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            default:
                break;
        }
    }

    public void back() {
        finish();
    }

    /**
     * Sends an order for product, paid with type. The loading indicator is dismissed on every
     * path: at once for user type 0, otherwise in both the success and failure callbacks.
     */
    public void payEnter(final PayProductBean product, PayTypeBean type) {
        payType = type;
        showLoading();
        product.getPrice();
        final String productId = product.getProductId();
        int userType = Data.getUserType();
        // user type 0 may not place orders
        if (userType == 0) {
            dismissLoading();
            new AddDialog().startDialogOk(StoreRechargeActivity.this, R.string.main_no_operation, R.string.yes);
        } else {
            // The user id is turned into a string and sent as the order's phone id.
            String phoneID = "" + Data.getUserId();
            HttpRequestPayProductOrder request = new HttpRequestPayProductOrder(mContext,
                    phoneID, productId, product.getLang(), product, type.getType());
            // Task id 148 sends the order reply to the handler case that opens MoBaoPayActivity.
            request.setTaskId(148);
            request.setHandler(handler);
            request.setListener(new HttpRequestListener() {
                @Override
                public void onSuccess(int taskId) {
                    Log.d(this.getClass().getSimpleName(), "taskId:" + taskId);
                    dismissLoading();
                }

                @Override
                public void onFailed(int taskId, int errorCode) {
                    Log.d(this.getClass().getSimpleName(), "taskId:" + taskId + "----errorCode:" + errorCode);
                    dismissLoading();
                }
            });
            HttpTaskManager.getInstance().startHttpTask(request);
        }

    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly; other error types are
     * ignored here. Events arrive only after registerEventBusListener runs in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo event) {
        if (event.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
            new AddDialog().startDialogOk(StoreRechargeActivity.this, R.string.connect_error, R.string.yes);
        }
    }


}
