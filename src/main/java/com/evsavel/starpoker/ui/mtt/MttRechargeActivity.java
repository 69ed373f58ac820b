/*
 * Shows a recharge web page in a WebView and turns the page's link taps into WeChat payments.
 * requestData loads the page for the current user, and its WebViewClient intercepts every
 * navigation; a link carrying commodityid and userId starts an order HTTP task through
 * requestWechatPay. Results reach mHandler as messages: what 144 hands the order map to
 * goRecharge, which signs a PayReq and sends it to the WeChat app, and what 213, relayed through
 * onMessage, reports the payment outcome. A successful outcome starts a check task whose what 145
 * result dealPayResult compares with orderId, the order id shared across these steps.
 */
package com.evsavel.starpoker.ui.mtt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennebex.httpmessage.HttpRequestPayCheckResult;
import com.zennebex.httpmessage.HttpRequestPayOrderID;
import com.zennebex.net.RechargeClient;
import com.zennebex.network.HttpRequestListener;
import com.zennebex.network.HttpTaskManager;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.MD5Util;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.yswl.ypk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MttRechargeActivity extends BaseActivity {
    private static final String url;

    private Context mContext;

    @BindView(R.id.titlebar_view)
    TitlebarView titlebarView;
    @BindView(R.id.activity_mtt_list_webview)
    WebView mWebView;

    private ShowMyProgressDialog sDialog;//进度条对话框
    private AddDialog payDialog;

    private HttpRequestPayOrderID orderHttpTask;
    HttpRequestPayCheckResult checkHttpTask;
    /**
     * Set from the order response in goRecharge, passed to the check request on a what 213
     * success, compared in dealPayResult and reset to "" after a confirmed payment.
     */
    public String orderId;

    static {
        // Chosen once at class load: the test page when the environment name contains "Test",
        // otherwise the regular page; both end in "userId=" so the id can be appended directly.
        url = (Env.getCurEnvName().contains("Test")) ? Env.getHttpApiServerBase() + "jsapi/indexPage_w_test.html?userId="
                : Env.getHttpApiServerBase() + "jsapi/indexPage_w.html?userId=";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtt_list);
        mContext = this;
        ButterKnife.bind(this);
        // Steps back through the page history first and closes the screen only when there is none,
        // matching onKeyDown for the hardware back key.
        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        titlebarView.setText(mContext.getResources().getString(R.string.mtt_kdou_recharge_title));
        sDialog = new ShowMyProgressDialog(MttRechargeActivity.this, R.string.pay_loading, 0);
        payDialog = new AddDialog();
        // requestData uses mWebView, so it has to run after ButterKnife.bind has filled the field.
        requestData();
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

    //加载Web页面
    private void requestData() {
        //支持DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缓存
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //设置缓存路径
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        //支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        //关闭应用缓存
        mWebView.getSettings().setAppCacheEnabled(false);
        //支持自动布局
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);

        // For example, user id 42 produces the base page followed by "?userId=42&phone=" and the
        // stored phone number.
        mWebView.loadUrl(url + Data.getUserId() + "&phone=" + MySharedPreferences.getPhoneNumber(mContext));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                //拦截页面跳转，从url参数中取出商品和用户发起支付
                Uri uri = Uri.parse(urlString);
                L.e("url--" + urlString);
                if (null != uri.getPath()) {
                    String payMoney = uri.getQueryParameter("commodityid");
                    String userid = uri.getQueryParameter("userId");
                    // Both parameters are needed; the commodityid value becomes the goods key of
                    // the order and userId the paying user.
                    if (null != payMoney && null != userid) {
                        requestWechatPay("weixin", userid, payMoney);
                    }
                }
                // Returning true for every URL keeps the WebView on the current page, so links
                // without both parameters do nothing.
                return true;
            }
        });
    }

    /**
     * 发起微信支付请求
     *
     * @param payType  支付途径：weixin/baidu
     * @param userId   用户uid
     * @param goodskey 支付商品id
     */
    private void requestWechatPay(String payType, String userId, String goodskey) {
        // Nothing is shown or requested when the WeChat app is missing, so no progress dialog is
        // left open.
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            return;
        }
        sDialog.startDialog();

        // The goods key is the fixed prefix followed by the commodity id, e.g. commodityid "3"
        // gives the prefix plus "3".
        orderHttpTask = new HttpRequestPayOrderID(mContext, userId, payType, "xxxxx_10" + goodskey);
        // Id 144 matches the what 144 case in mHandler, which passes a successful result's map to
        // goRecharge.
        orderHttpTask.setTaskId(144);
        orderHttpTask.setHandler(mHandler);
        orderHttpTask.setListener(new HttpRequestListener() {
            @Override
            public void onSuccess(int result) {
            }

            @Override
            public void onFailed(int result, int StepNum) {
                // The failure becomes a what 1003 message, so the progress dialog is closed and
                // the error dialog shown from the handler's thread.
                if (mHandler != null) {
                    mHandler.obtainMessage(1003, result, 0).sendToTarget();
                }
                L.e("requestPayOrderID onFailed!");
            }
        });
        HttpTaskManager.getInstance().startHttpTask(orderHttpTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            // A blank page is loaded before the WebView is destroyed, and afterwards the
            // app-private "webview" directory is removed recursively.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        try {
            if (null != mWebView) {
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strDirPath = mContext.getDir("webview", MODE_PRIVATE).getPath();
        File filesDir = new File(strDirPath);
        deleteDir(filesDir);
        mWebView = null;
    }

    /**
     * Depth-first: each child is deleted before its directory because File.delete fails on a
     * non-empty directory. The first failure stops the walk and returns false, leaving the
     * remaining entries in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo ev) {
        // Only the NetworkNotAvailable type shows a dialog; other error types are ignored here.
        if (ev.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
            AddDialog aDialog = new AddDialog();
            aDialog.startDialogOk(MttRechargeActivity.this, R.string.connect_error, R.string.yes);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Only what 213 is forwarded, so the WeChat outcome is handled on the same handler as
            // the HTTP results.
            case 213:
                mHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction on the main thread, so every case below runs on the UI thread
     * and may touch dialogs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 213:
                    L.e("handleMessage: 微信支付回调");
                    sDialog.stopDialog();
                    // arg1 0 reopens the progress dialog and asks the server to confirm orderId;
                    // -1 shows the failure dialog; -2 and any other value only close the progress
                    // dialog.
                    if (msg.arg1 == 0) {
                        sDialog.startDialog();
                        requestPayCheckResult(MttRechargeActivity.this, "weixin", orderId);
                    } else if (msg.arg1 == -1) {
                        payTipDialog(R.string.pay_failed);
                    } else if (msg.arg1 == -2) {

                    }
                    break;
                case 144:
                    sDialog.stopDialog();
                    if (msg.arg1 == 0) {
                        // A non-zero arg1 only closes the progress dialog and shows no message.
                        goRecharge((HashMap) msg.obj);
                    }
                    break;
                case 145:
                    sDialog.stopDialog();
                    dealPayResult(msg.arg1, (HashMap<String, Object>) msg.obj);
                    break;
                case 1003:// 网络请求失败
                    sDialog.stopDialog();
                    payTipDialog(R.string.connect_server_fail);
                    break;
                default:
                    break;
            }
        }
    };

    //确认支付结果
    public void requestPayCheckResult(Context context, String payType, String orderId) {
        L.e("requestPayCheckResult: 确认支付结果");
        // Id 145 routes the result to the what 145 case, which calls dealPayResult.
        checkHttpTask = new HttpRequestPayCheckResult(context, payType, orderId);
        checkHttpTask.setTaskId(145);
        checkHttpTask.setHandler(mHandler);
        checkHttpTask.setListener(new HttpRequestListener() {
            @Override
            public void onSuccess(int result) {
            }

            @Override
            public void onFailed(int result, int StepNum) {
                if (RechargeClient.handler != null) {
                    RechargeClient.handler.obtainMessage(1003, result, 0).sendToTarget();
                }
                L.e("requestPayCheckResult onFailed!");
            }
        });
        HttpTaskManager.getInstance().startHttpTask(checkHttpTask);
    }

    //处理支付结果
    public void dealPayResult(int result, HashMap<String, Object> map) {
        // result 0 is treated as success even when the ids differ. Otherwise matching ids
        // (ignoring case) show the purchase-failed dialog and differing ids show the order-id
        // error; e.g. result 5 with equal ids gives pay_buy_fail.
        String orderID = map.get("order_id").toString();
        if (orderId.equalsIgnoreCase(orderID) || result == 0) {
            if (result == 0) {
                orderId = "";

                if (null == payDialog)
                    return;
                // The guard keeps repeated results from stacking success dialogs; confirming
                // closes the dialog and finishes the activity.
                if (payDialog.dialog5 == null || !payDialog.dialog5.isShowing()) {
                    payDialog.startDialogOneBtn3(MttRechargeActivity.this, mContext.getString(R.string.pay_buy_success),
                            R.string.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    payDialog.dissmissAnyDialog();
                                    finish();
                                }
                            });
                }
            } else {
                L.e("recharge fail, result = " + result);
                payTipDialog(R.string.pay_buy_fail);
            }
        } else {
            payTipDialog(R.string.orderid_error);
        }
    }

    private void payTipDialog(int message) {
        if (null == payDialog)
            return;
        // Shows at most one OK dialog at a time, so back-to-back failures do not stack.
        if (payDialog.okDialog == null || !payDialog.okDialog.isShowing()) {
            payDialog.startDialogOk(MttRechargeActivity.this, message, R.string.yes);
        }
    }

    //请求充值
    public void goRecharge(HashMap<String, Object> map) {
        if (null == map) {
            L.e("goRecharge map == null, orderId = " + orderId);
            return;
        }
        // Stored before signing so the later check and dealPayResult compare against this order.
        orderId = map.get("order_id").toString();
        String source = map.get("source").toString();
        if (source.equals("weixin")) {
            PayReq request = new PayReq();
            request.appId = Data.WeChat_AppID;
            request.partnerId = Data.WeChat_Partner_ID;
            request.prepayId = map.get("prepay_id").toString();
            // The first ten digits of the 13-digit millisecond time are the whole seconds.
            request.timeStamp = String.valueOf((new Date().getTime())).substring(0, 10);
            request.packageValue = "Sign=WXPay";
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // The nonce is the date as yyyyMMdd plus four digits. Math.random()*10+1 lies in
            // [1,11), its int is 1 to 10, and %10 makes that 1 to 9 or 0, giving a 12-character
            // string.
            request.nonceStr = formatter.format(new Date());
            for (int i = 0; i < 4; i++) {
                int ran = (int) (Math.random() * 10.0 + 1);
                request.nonceStr += ran % 10;
            }
            // Fields are joined in ascending key-name order and followed by the key, the layout
            // WeChat's MD5 signature expects; reordering them would produce a different signature.
            String sign = "appid=" + request.appId + "&" +
                    "noncestr=" + request.nonceStr + "&" +
                    "package=" + request.packageValue + "&" +
                    "partnerid=" + request.partnerId + "&" +
                    "prepayid=" + request.prepayId + "&" +
                    "timestamp=" + request.timeStamp + "&key=" +
                    "YOUR_WECHAT_API_KEY";
            request.sign = MD5Util.toMd5(sign.getBytes(), true);
            L.e("goRecharge: sign:" + request.sign);
            // The payment outcome is expected back as a what 213 message handled in mHandler.
            MyApplication.wxApi.sendReq(request);
        } else if (source.equals("baidu")) {

        }
    }
}
