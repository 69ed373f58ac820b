/*
 * Drives an in-app purchase from choosing a pay method to confirming the result with the server.
 * Construction runs startTrade at once. For goodType 2, that opens a dialog whose checkboxes and
 * buttons reach reqOrder through RechargeListener, and reqOrder requests an order id over HTTP.
 * The order and check tasks report to the static handler. Its handleMessage passes the order map
 * to goRecharge to start the chosen payment, and turns payment results arriving as messages 213,
 * 214 and 216 into a server check and then dealPayResult. orderId, currPayType and the progress
 * spinner are shared across these steps, so the order id from the 144 reply must be stored before
 * any check is sent.
 */
package com.zennebex.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zennebex.httpmessage.HttpRequestPayCheckResult;
import com.zennebex.httpmessage.HttpRequestPayOrderID;
import com.zennebex.network.HttpRequestListener;
import com.zennebex.network.HttpTaskManager;
import com.mobo.moboplus.MoboPlusService;
import com.mobo.moboplus.params.DirectPayRequestParams;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.pay.AlipayHelper;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.person.pay.StoreRechargeActivity;
import com.evsavel.starpoker.util.MD5Util;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.yswl.ypk.R;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback and checkbox listener, while click events go through a
 * RechargeListener built on this instance.
 */
public class RechargeClient implements Handler.Callback,CompoundButton.OnCheckedChangeListener{
	private static final String TAG=RechargeClient.class.getSimpleName();
	private static final SecureRandom NONCE_RANDOM=new SecureRandom();
	private Dialog paymodeDialog;
	private Activity con;
	private Resources res;
	private HttpRequestPayOrderID orderHttpTask;
	private HttpRequestPayCheckResult checkHttpTask;
	/**
	 * Static and replaced by every constructor call, so messages posted to it reach the most
	 * recently created client.
	 */
	public static Handler handler;
	private String goodID;
	public float payMoney;
	public String currPayType;
	/**
	 * Cleared by reqOrder and after a successful result, and set by goRecharge; dealPayResult
	 * compares the server's order_id against it.
	 */
	public String orderId;
	private ShowMyProgressDialog sDialog;// 菊花框
	private int goodType;
	private String paycode;
	private int type;
	private RechargeListener rlistener;
	private CheckBox cbWechat,cbAliPay;
	private AddDialog payDialog;
	private Button payBtn;
	private String wxUrl = "http://pay.example/jsapi/confirmPage.html";
	private String typeAction = "?commodityid=";
	private String phoneAction = "&phone=";
	private String useridAction = "&userid=";
	/**
	 * Indexed by the number after the sixth character of goodID to get the price string; with six
	 * entries, that suffix must parse to 0 through 5 or the lookup throws.
	 */
	private int[] moneyHomeArray = {6, 30, 128, 328, 618, 1680};
	/**
	 * Constructing the client starts the trade at once, so every field that startTrade or the
	 * dialogs read is assigned before the final call.
	 */
	public RechargeClient(Activity con,int goodtype,String goodID,float money,String paycode,int type){
		this.con=con;
		handler=new Handler(this);
		res=con.getResources();
		this.payMoney=money;
		this.goodID=goodID;
		Log.d(TAG, "RechargeClient: "+goodID);
		this.type=type;
		this.paycode=paycode;
		this.goodType=goodtype;
		rlistener=new RechargeListener(this);
		sDialog = new ShowMyProgressDialog(con,R.string.pay_loading,0);
		payDialog=new AddDialog();
		startTrade();
	}
	public void startTrade(){
		// Only goodType 1 and 2 do anything; any other value shows no dialog.
		if(goodType==1){
			sDialog.startDialog();
			/*
			 * 判断筹码够不够，不够则提示
			 */
			if(Integer.valueOf(Data.getMydata().get("idou").toString())>=payMoney){
				Toast.makeText(con,"no product!",Toast.LENGTH_LONG).show();
				sDialog.stopDialog();
				
			}else{
				sDialog.stopDialog();
				payTipDialog(R.string.pay_not_enough_chips);
			}
		}else if(goodType==2){
			// Passing 2 shows only the wechatpay row and hides the alipay row.
			selectPayMode(2);
		}
	}
	/**
	 * paymodeDialog is only assigned in selectPayMode, so that dialog must have been shown first;
	 * false leaves the spinner untouched.
	 */
	public void closePaymodeDialog(boolean isVisible){
		paymodeDialog.cancel();
		if(isVisible){
			sDialog.stopDialog();
		}
	}
	/**
	 * The dialog is not cancelable, so it closes only through close1 or an order request.
	 * isShowGoogleBtn 1 reveals the googlepay row; 2 reveals wechatpay and hides alipay.
	 */
	private void selectPayMode(int isShowGoogleBtn){		
		View view=LayoutInflater.from(con).inflate(R.layout.pay_mode3, null);
		cbWechat=(CheckBox) view.findViewById(R.id.cb_wechat_pay);
		cbWechat.setOnCheckedChangeListener(this);
		cbAliPay=(CheckBox) view.findViewById(R.id.cb_ali_pay);
		cbAliPay.setOnCheckedChangeListener(this);
		payBtn=(Button)view.findViewById(R.id.btn_pay);
		payBtn.setOnClickListener(rlistener);
		if(isShowGoogleBtn==1){
			RelativeLayout gpay=(RelativeLayout) view.findViewById(R.id.googlepay);
			gpay.setVisibility(View.VISIBLE);
			gpay.setOnClickListener(rlistener);
		}else if(isShowGoogleBtn==2){

			RelativeLayout wpay=(RelativeLayout) view.findViewById(R.id.wechatpay);
			wpay.setVisibility(View.VISIBLE);
			wpay.setOnClickListener(rlistener);
			RelativeLayout apay=(RelativeLayout) view.findViewById(R.id.alipay);
			apay.setVisibility(View.GONE);
			apay.setOnClickListener(rlistener);
		}
		((Button) view.findViewById(R.id.close1)).setOnClickListener(rlistener);
		paymodeDialog=new Dialog(con,R.style.MYdialog);
		paymodeDialog.setContentView(view);
		paymodeDialog.setCancelable(false);
		paymodeDialog.show();
	}
	private void setPayBtnEnable(boolean flag){
		this.payBtn.setEnabled(flag);
	}
	/**
	 * Skips the tip while an earlier ok-dialog is still on screen, so back-to-back failures do not
	 * stack dialogs.
	 */
	private void payTipDialog(int str){
		if(payDialog!=null){
			if(payDialog.okDialog!=null && payDialog.okDialog.isShowing()){
			}else{
				//弹出提示信息
				payDialog.startDialogOk(con, str, R.string.yes);
			}
		}
	}
	/**
	 * type must be non-null, and currPayType stays null until a checkbox has been checked. Strings
	 * other than the four listed close the dialog and do nothing else.
	 */
	public void reqOrder(String type){
		closePaymodeDialog(false);
		orderId="";
		if(type.equals("gp")){
			sDialog.startDialog();
			requestPayOrderID(con,"gp",goodID);
		}else if(type.equals("alipay")){
			sDialog.startDialog();
			requestPayOrderID(con,"alipay",goodID);
		}else if(type.equals("weixin")){
			// Returns before the spinner starts, so only the toast is left after the dialog
			// closes.
			if(!MyApplication.wxApi.isWXAppInstalled()){
				Toast.makeText(con, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
				return;
			}else{
				sDialog.startDialog();
				requestPayOrderID(con,"weixin",goodID);
			}

		}else if(type.equals("baidu")){
			sDialog.startDialog();
			requestPayOrderID(con,"baidu",goodID);
		}
	}
	/**
	 * 请求支付订单号
	 * @param context
	 * @param pay_type 支付类型（alipay/gp/weixin/baidu）
	 * @param goods_id 商品ID
	 */
	public void requestPayOrderID(Context context,String pay_type,String goods_id) {
	    	
	    	// With no user id in Data, falls back to the stored login id and also posts a
	    	// SendPackageFail network event before sending.
	    	int userid = Data.getUserId();
			if (Data.getUserId() == 0) {
				userid = MySharedPreferences.getLoginUserId(context);
				EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail,0,0));
			}
	    	orderHttpTask = new HttpRequestPayOrderID(context, userid+"", pay_type, goods_id);
	    	// handleMessage's case 144 reads this reply, taking arg1 0 as success and the result
	    	// map from msg.obj.
	    	orderHttpTask.setTaskId(144);
	    	orderHttpTask.setHandler(handler);
	    	orderHttpTask.setListener (new HttpRequestListener() {
				
				@Override
				public void onSuccess(int taskId) {
				}
				
				@Override
				public void onFailed(int taskId, int result) {
					// Any failure becomes message 1003 with the task id in arg1, which shows the
					// connection-failed tip.
					if (handler != null) {
						handler.obtainMessage(1003, taskId, 0)
						.sendToTarget();
					}
					Log.e (TAG, "requestPayOrderID onFailed!");
				}
			});
	    	HttpTaskManager.getInstance().startHttpTask(orderHttpTask);
	    	
	    }
	/**
	 * 摩宝支付
	 * @param context
	 * @param payType
	 */
	private void moBaoPay(final Context context,final String payType){
		if(MoboPlusService.isServerInstalled(context)){
			Map<String, String> paramters = new HashMap<String, String>();
			paramters.put("token", "AbCdEfGh123456");
			JSONObject object = new JSONObject(paramters);
			RequestQueue requestQueue = Volley.newRequestQueue(context);
			String url = "https://trade.mobaopay.com/cgi-bin/netpayment/pay_gate.cgi";
			JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(1,url,object, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					DirectPayRequestParams params = new DirectPayRequestParams();
					try {
						params.apiName = response.getString("apiName");
						params.apiVersion = response.getString("apiVersion");
						params.amt = response.getString("amt");
						params.merchNo = response.getString("merchNo");// 商户号
						params.merchParam = response.getString("merchParam");
						params.merchUrl = response.getString("merchUrl");
						params.tradeNo = response.getString("tradeNo");
						params.platformID = response.getString("platformID");
						params.sigMessage = response.getString("signMsg");
						params.tradeDate = response.getString("tradeDate");// 商户交易日期
						params.tradeSummary = response.getString("tradeSummary");
						MoboPlusService.directPay((Activity) context, params);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					String error1 = error.getMessage();
				}
			});
			jsonObjectRequest.setTag("obj");
			requestQueue.add(jsonObjectRequest);
		}else{
			try {
				MoboPlusService.installServer(context,"mmps.apk");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Needs resultMap entries order_id and source, plus prepay_id for weixin; the title is
	 * formatted with payMoney and reused as the detail.
	 */
	public void goRecharge(HashMap<String, Object> resultMap){
		if(resultMap==null){
			Log.e(TAG, "goRecharge map == null, orderId = " + orderId);
			return;
		}
		//返回值
		String title=String.format(res.getString(R.string.ibeans),payMoney);
		String detail=title;
		// Example: a goodID whose text from index 6 is "3" gives pos 3 and price "328".
		int pos=Integer.valueOf(goodID.substring(6));
		String price=String.valueOf(moneyHomeArray[pos]);
		// Stored so the later result check and dealPayResult match against this order.
		orderId=resultMap.get("order_id").toString();
		String orderSource=resultMap.get("source").toString();
		goMoBaoPay();
		if(orderSource.equals("alipay")){
			new AlipayHelper(con,title,detail,price,orderId).pay();
		}else if(orderSource.equals("weixin")){
			//微信支付
			PayReq request = new PayReq();
			String timeStamp =null;
			request.appId = Data.WeChat_AppID;
			request.partnerId =Data.WeChat_Partner_ID ;
			request.prepayId= resultMap.get("prepay_id").toString();
			// Dropping the last three digits of the millisecond count gives whole seconds.
			timeStamp = String.valueOf(new Date().getTime()).substring(0, 10);
			request.packageValue = "Sign=WXPay";
			// The nonce is eight date digits in yyyyMMdd form followed by four random digits 0-9,
			// twelve characters in all.
			request.nonceStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
			for(int i =0;i<4;i++) {//取10以内随机数
				request.nonceStr +=NONCE_RANDOM.nextInt(10);
			}
			request.timeStamp =timeStamp;
			// Fields are joined in alphabetical key order with the key parameter last, and the MD5
			// of this string becomes the sign, so any change to the order or the values changes
			// the signature.
			String postData = "appid="+request.appId+"&noncestr="+request.nonceStr+"&package="+request.packageValue+"&partnerid="+request.partnerId+"&prepayid="+request.prepayId+"&timestamp="+request.timeStamp+"&key="+"YOUR_WECHAT_API_KEY";
			request.sign =MD5Util.toMd5(postData.getBytes(),true);
			Log.d(TAG, "goRecharge: sign:"+request.sign);
			MyApplication.wxApi.sendReq(request);
		}else if(orderSource.equals("baidu")){
		}else if(orderSource.equals("gp")){
		}
	}
	private void goMoBaoPay(){
		
	}
	/**
	 * resultMap must hold source and order_id. A mismatched order id aborts with a tip only when
	 * result is non-zero; result 0 always goes on to the success path.
	 */
	public void dealPayResult(int result,HashMap<String, Object> resultMap){
		String orderSource=resultMap.get("source").toString();
		String orderSourceId=resultMap.get("order_id").toString();
		if(orderId.equalsIgnoreCase(orderSourceId)
				||result==0){
			//继续往下走
		}else{
			payTipDialog(R.string.orderid_error);
			return;
		}
		if(result==0){//充值成功
			int pos=Integer.valueOf(goodID.substring(6));
			String price=String.valueOf(moneyHomeArray[pos]);
			// Once cleared, a repeated reply for the same order no longer matches unless its
			// result is 0.
			orderId="";
			if(payDialog==null){
				return;
			}
			// Shows the success dialog only if it is not already up; idou is read now and must be
			// an integer string.
			if(payDialog.dialog5 ==null || !payDialog.dialog5.isShowing()){
				final int idou=Integer.valueOf(resultMap.get("idou").toString());
				payDialog.startDialogOneBtn3(con, res.getString(R.string.pay_buy_success),R.string.yes, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payDialog.dissmissAnyDialog();
						// con must be a StoreRechargeActivity or the cast throws; the activity
						// returns RESULT_OK with the new idou count and finishes.
						StoreRechargeActivity store=(StoreRechargeActivity) con;
						Intent data=new Intent();
						data.putExtra("idou", idou);
						store.setResult(Activity.RESULT_OK, data);
						store.finish();
					}
				});
			}
		}else{
			Log.d(TAG,"recharge fail, result = " + result);
			payTipDialog(R.string.pay_buy_fail);
		}
	}
	/**
	 * 请求支付结果
	 * @param context
	 * @param pay_type 支付类型（alipay/gp/weixin）
	 * @param order_id 订单号
	 */
	public void requestPayCheckResult(Context context,String pay_type,String order_id) {
		Log.d(TAG, "requestPayCheckResult: 确认支付结果");
		// Task id 145 routes the reply to handleMessage, which stops the spinner and passes arg1
		// and the map to dealPayResult; failures again become 1003.
		checkHttpTask = new HttpRequestPayCheckResult(context, pay_type, order_id);
    	checkHttpTask.setTaskId(145);
    	checkHttpTask.setHandler(handler);
    	checkHttpTask.setListener (new HttpRequestListener() {
				@Override
				public void onSuccess(int taskId) {
				}
				
				@Override
				public void onFailed(int taskId, int result) {
					if (handler != null) {
						handler.obtainMessage(1003, taskId, 0)
						.sendToTarget();
					}
					Log.e (TAG, "requestPayCheckResult onFailed!");
				}
			});
    	HttpTaskManager.getInstance().startHttpTask(checkHttpTask);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 144: //订单号请求返回，再启动充值
			sDialog.stopDialog();
			if (msg.arg1 == 0){ //请求支付订单号成功
				@SuppressWarnings("unchecked")
				HashMap<String, Object> resultMap = (HashMap<String, Object>)msg.obj;
				goRecharge(resultMap);
			}else{
				payTipDialog(R.string.get_orderid_fail);
			}
			break;
		case 145: //支付结果请求返回
			sDialog.stopDialog();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> resultMap = (HashMap<String, Object>)msg.obj;
			dealPayResult(msg.arg1,resultMap);
			break;
		case 216: //谷歌支付结果返回
			sDialog.stopDialog();
			if (msg.arg1 == 0){ //支付成功，去检测是否有发货
				// The spinner is restarted to cover the server check that follows a successful
				// payment.
				sDialog.startDialog();
				requestPayCheckResult(con,"gp",orderId);
			} else {
				payTipDialog(R.string.buyipeafailed);
			}
			break;
		case 213: //微信支付结果返回
			Log.d(TAG, "handleMessage: 微信支付回调");
			sDialog.stopDialog();
			if (msg.arg1 == 0){ //支付成功，去检测是否有发货
				sDialog.startDialog();
				requestPayCheckResult(con,"weixin",orderId);
			} else if (msg.arg1 == -1){
				payTipDialog(R.string.pay_failed);
			}
			break;
		case 214: //支付宝支付结果返回
			sDialog.stopDialog();
			// Only 9000 triggers the server check; 6000, 6002 and 6001 each get their own
			// handling, and any other code shows the generic failure tip.
			if (msg.arg1 == 9000){ //支付返回成功，去检测是否有发货
				sDialog.startDialog();
				requestPayCheckResult(con,"alipay",orderId);
			} else if (msg.arg1 == 6000){
				payTipDialog(R.string.repayselect);
			} else if (msg.arg1 == 6002){
				payTipDialog(R.string.check_sys_time);
			} else if (msg.arg1 == 6001){
				sDialog.stopDialog();
			} else {
				payTipDialog(R.string.buyipeafailed);
			}
			break;
		case 215:
			sDialog.stopDialog();
			break;
		case 1003:  //网络连接不上
			sDialog.stopDialog();
			payTipDialog(R.string.connect_server_fail);
			break;
		}
		// Returning false tells Handler the message was not consumed, so Handler.handleMessage
		// also runs afterwards.
		return false;
	}
	private void setPayBtnShowMsg(boolean flag){
		if(flag){
			// payMoney is shown divided by ten with two decimals, e.g. payMoney 60 gives
			// 确认支付￥6.00.
			this.payBtn.setText("确认支付￥"+String.format("%.2f", this.payMoney/10.0F));
		}else{
			this.payBtn.setText("暂未选择支付方式");
		}
	}
	/**
	 * Unchecks cb, then derives the button state and currPayType from both boxes; with both clear
	 * the button is disabled and currPayType keeps its last value.
	 */
	private void setSingleCheck(CheckBox cb){
		cb.setChecked(false);
		if(!cbAliPay.isChecked()&&!cbWechat.isChecked()){
			setPayBtnEnable(false);
			setPayBtnShowMsg(false);
		}else{
			if(cbWechat.isChecked()){
				this.currPayType="weixin";
				setPayBtnEnable(true);
				setPayBtnShowMsg(true);
			}else if(cbAliPay.isChecked()){
				this.currPayType="alipay";
				setPayBtnEnable(true);
				setPayBtnShowMsg(true);
			}
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other, so at most one stays selected. Trace: ticking
		// wechat while alipay is ticked calls setSingleCheck(cbAliPay). Unchecking alipay fires
		// this listener again with false, which re-runs setSingleCheck on the already clear box
		// (no further event) and sets currPayType to weixin.
		int id=buttonView.getId();
		if(id==R.id.cb_ali_pay){
			if(isChecked){
				setSingleCheck(this.cbWechat);
			}else{
				setSingleCheck(this.cbAliPay);
			}
		}else if(id==R.id.cb_wechat_pay){
			if(isChecked){
				setSingleCheck(this.cbAliPay);
			}else{
				setSingleCheck(this.cbWechat);
			}
		}
	}
}
