/*
 * Builds an Alipay order string from order id, title, detail and price, and passes it to the
 * Alipay SDK on a background thread. It then shows a success or failure toast on the UI thread.
 * The result is split on semicolons to pull out resultStatus; only 9000 counts as success, and any
 * other value or a missing field shows failure.
 */
package com.evsavel.starpoker.pay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.yswl.ypk.R;

/**
 * 支付宝支付：把订单交给支付宝客户端，按 resultStatus（9000 为成功）提示结果
 */
public class AlipayHelper {
    private static final String STATUS_SUCCESS = "9000";

    private final Activity activity;
    private final String title;
    private final String detail;
    private final String price;
    private final String orderId;

    public AlipayHelper(Activity activity, String title, String detail, String price, String orderId) {
        this.activity = activity;
        this.title = title;
        this.detail = detail;
        this.price = price;
        this.orderId = orderId;
    }

    public void pay() {
        // Each value goes inside double quotes and the pairs are joined with &. For example, order
        // 42 and price 6.00 give out_trade_no="42"&subject="…"&body="…"&total_fee="6.00".
        final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + title + "\"&body=\"" + detail
                + "\"&total_fee=\"" + price + "\"";
        // PayTask.pay waits for the payment result, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                final boolean paid = STATUS_SUCCESS.equals(getResultStatus(result));
                // Toasts must be shown from the UI thread, so the outcome is posted back with
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, paid ? R.string.pay_success : R.string.pay_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static String getResultStatus(String result) {
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // Skips the 14-character prefix resultStatus={ and drops the last character; for
                // example, resultStatus={9000} yields 9000.
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        // With no resultStatus part the result is null, which never equals 9000, so pay shows the
        // failure toast.
        return null;
    }
}
