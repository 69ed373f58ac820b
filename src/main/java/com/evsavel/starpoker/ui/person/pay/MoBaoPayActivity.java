/*
 * Reads the order and an optional pay type from the intent, rejects an order with no number, fills
 * the product, price and order views, and on the pay button starts a direct payment with the order
 * number as trade number. The title bar's back view and the pay button share onClick.
 */
package com.evsavel.starpoker.ui.person.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobo.moboplus.MoboPlusService;
import com.mobo.moboplus.params.DirectPayRequestParams;
import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.MoBaoProduct2PayOder;
import com.evsavel.starpoker.data.PayTypeBean;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

/**
 * Pay page of an order the server has issued: shows the product, price (sent in hundredths, as the
 * product list reads it) and order number, and hands the order to the MoboPlus pay app. The chips
 * arrive from the server once the order is paid; this page never marks anything paid.
 */
public class MoBaoPayActivity extends BaseActivity implements View.OnClickListener {

    private MoBaoProduct2PayOder product2PayOder;
    private PayTypeBean payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobao_pay);
        product2PayOder = (MoBaoProduct2PayOder) getIntent().getSerializableExtra(Constants.KEY_INTENT_DATA);
        payType = (PayTypeBean) getIntent().getSerializableExtra(Constants.KEY_INTENT_DATA2);
        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        // Without a pay type the title falls back to the generic MoBao pay string.
        titlebarView.setTitle(payType != null ? payType.getTitle() : getString(R.string.mobao_pay));
        titlebarView.setBackViewListener(this);
        // 没有订单号的订单不能支付
        if (product2PayOder == null || product2PayOder.getPayOrder() == null || product2PayOder.getPayOrder().getOrderNo() == null) {
            ToastUtils.showToast(getString(R.string.pay_failed));
            finish();
            return;
        }
        // The product is optional here and in pay(). The price is divided by 100 as a float, so
        // 600 shows as "6.0" and 1999 as "19.99".
        if (product2PayOder.getProduct() != null) {
            ((TextView) findViewById(R.id.tv_product_name)).setText(product2PayOder.getProduct().getProductName());
            ((TextView) findViewById(R.id.tv_product_price)).setText(String.valueOf(product2PayOder.getProduct().getPrice() / 100f));
        }
        ((TextView) findViewById(R.id.tv_order_no)).setText(product2PayOder.getPayOrder().getOrderNo());
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button has this id; the title bar's back view also lands here and closes
        // the page.
        if (v.getId() == R.id.btn_pay) {
            pay();
        } else {
            finish();
        }
    }

    private void pay() {
        // Stops with the failure toast when the MoboPlus service app is not installed, before any
        // params are built.
        if (!MoboPlusService.isServerInstalled(this)) {
            ToastUtils.showToast(getString(R.string.pay_failed));
            return;
        }
        DirectPayRequestParams params = new DirectPayRequestParams();
        params.tradeNo = product2PayOder.getPayOrder().getOrderNo();
        if (product2PayOder.getProduct() != null) {
            // Same conversion as the price view, so the amount sent matches the shown text, e.g.
            // "6.0" for 600; with no product, amt and tradeSummary stay unset.
            params.amt = String.valueOf(product2PayOder.getProduct().getPrice() / 100f);
            params.tradeSummary = product2PayOder.getProduct().getProductName();
        }
        MoboPlusService.directPay(this, params);
    }
}
