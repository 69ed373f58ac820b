/*
 * Routes pay-dialog clicks by view id to the RechargeClient it was built with: close, pay with the
 * checked type, or pay by weixin directly.
 */
package com.zennebex.net;

import android.view.View;

import com.yswl.ypk.R;

public class RechargeListener implements View.OnClickListener {
	private RechargeClient client;
	
	public RechargeListener(RechargeClient c){
		this.client=c;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close1:
			client.closePaymodeDialog(true);
			break;
		case R.id.btn_pay:
			//确认支付，根据支付类型具体调用
			client.reqOrder(client.currPayType);
			break;
		case R.id.wechatpay:  //微信支付
			client.reqOrder("weixin");
			break;
		default:
			break;
		}
	}


}
