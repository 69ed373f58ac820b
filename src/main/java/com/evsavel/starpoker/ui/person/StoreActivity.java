/*
 * Shows the store screen: chip packages, chip and idou balances, avatar, nickname, sex icon, VIP
 * expiry and a recharge dialog. onCreate sends users with no saved login to SplashActivity.
 * Otherwise initUI builds the static package list and its StoreAdapter, and initData fills the
 * profile from intent extras. A row tap stores the row in iPosition and opens a confirm dialog,
 * whose buttons StoreListener routes to agree or cancelDialog. Replies arrive at the EventBus
 * onMessage handlers, which stop the progress dialog and redraw from Data.getMydata().
 */
package com.evsavel.starpoker.ui.person;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RechargeClient;
import com.zennebex.net.ReconnectNet;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ScreenManager;
import com.evsavel.starpoker.util.Utils;
import com.telnero.testapp.libs.utils.TimeUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles list taps itself; all other clicks go through a StoreListener created in initUI.
 */
public class StoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Static, so each initCustomList call replaces it; StoreAdapter keeps the reference it
	 * receives, so this list must be built before the adapter.
	 */
	private static ArrayList<HashMap<String, Object>> listStoreData;
	private TextView btnStoreGold, btnStoreNickName, rechargeEnter;
	/**
	 * Idou prices per row: agree() checks entries 0 to 3 against the idou balance and converts
	 * them at ten chips per idou (300 idou gives 3000 chips); entries 4 and 5 are sent unchanged
	 * with typePay.
	 */
	private int[] chipsArray = { 60, 300, 1280, 3280, 300, 800 };
	private Resources res;
	private ShowMyProgressDialog sDialog;
	private TextView tv_store_diamond_balance;
	private Button bn_recharge;
	private View vipLl;
	private TextView vipTimeTv;

	private RechargeClient client;
	private StoreListener listener;
	private ImageView imageHead, imageSex;
	/**
	 * Amounts of the last convert call, kept so the success branch of onMessage can write them
	 * into the msg_tip4 record.
	 */
	private int cIdou, cChips;
	private Dialog dialogItoc, dialogNotChip;
	/**
	 * Row chosen in idouConvertChips, read later by agree() when the confirm button is pressed.
	 */
	private int iPosition;
	/**
	 * Last VIP end time read; it keeps its old value when Data.getMydata() is empty.
	 */
	private String endTime;

	private HttpRequestStatusListener httpListener;
	private RelativeLayout relativeHttpTip;

	private ReconnectNet rn;

	// 用于标志购买的类型
	private int typePay = 1;

	public Handler handler;

	/**
	 * Row icons; StoreAdapter picks one by row position modulo the array length.
	 */
	private int[] alcoholics = { R.drawable.list_my_shop_gift_one,
			R.drawable.list_my_shop_gift_two,
			R.drawable.list_my_shop_gift_three,
			R.drawable.list_my_shop_gift_four,
			R.drawable.list_my_shop_gift_five,
			R.drawable.list_my_shop_gift_six };

	/**
	 * Message 1005 hides the network tip; onMessage schedules it ten seconds after showing the tip
	 * and removes it when the tip is hidden earlier.
	 */
	private SafeHandler.MessageProcessor msgProcessor = new SafeHandler.MessageProcessor() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1005 : {
					relativeHttpTip.setVisibility(View.GONE);
				}
					break;
			}
		}
	};
	private SafeHandler innerHandler = new SafeHandler(msgProcessor);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);
		// With neither an in-memory nor a saved user id, clears the activity stack, hands this
		// class to Data.setStartActivityAfterMainActivity and starts SplashActivity; the early
		// return skips initUI, so no views are bound.
		if ((Data.getUserId() == 0)
				&& (MySharedPreferences.getLoginUserId(StoreActivity.this) == 0)) {// 没有登录过，登录页面也没有登录成功，而直接跳到登录过才能能使用的页面
			ScreenManager.popAllActivity();
			Data.setStartActivityAfterMainActivity(getClass());
			Intent intent = new Intent(StoreActivity.this, SplashActivity.class);
			startActivity(intent);
			return;
		}

		httpListener = new HttpRequestStatusListener(StoreActivity.this);

		initUI();
		initData();

		// An intent extra no_idou equal to 0 opens the recharge dialog at once; a missing extra
		// reads as -1 and does nothing.
		if (getIntent() != null
				&& getIntent().getIntExtra("no_idou", -1) == 0) {
			// 如果从充值入口，点击充值按钮
			rechargePage(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every resume so the labels follow the current Data.getMydata() values.
		setChipTextView();
		setIdouTextView();
		setVipTextView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The EventBus handlers below only receive events between onStart and onStop.
		registerEventBusListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterEventBusListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void initUI() {
		rn = new ReconnectNet(StoreActivity.this);
		res = getResources();

		sDialog = new ShowMyProgressDialog(StoreActivity.this,
				R.string.loadingdialog, 0);
		sDialog.setCanTouchOutside();

		TitlebarView titlebar = (TitlebarView) findViewById(R.id.titlebar_view);
		vipTimeTv = (TextView) findViewById(R.id.tv_store_vip_time);
		vipLl = findViewById(R.id.ll_store_vip_time);
		titlebar.setTitle(R.string.pay_game_store);
		// Must run before the adapter is created below, since StoreAdapter takes listStoreData as
		// it is at that moment.
		initCustomList();
		ListView liststore = (ListView) findViewById(R.id.store_list);
		rechargeEnter = (TextView) findViewById(R.id.store_charge_enter);
		btnStoreGold = (TextView) findViewById(R.id.store_gold_count);
		btnStoreNickName = (TextView) findViewById(R.id.store_nick_name);
		imageSex = (ImageView) findViewById(R.id.iv_store_sex);
		tv_store_diamond_balance = (TextView) findViewById(
				R.id.tv_store_diamond_balance);
		tv_store_diamond_balance.setVisibility(View.VISIBLE);
		bn_recharge = (Button) findViewById(R.id.bn_recharge);
		bn_recharge.setVisibility(View.VISIBLE);
		// The text entry is hidden; bn_recharge takes its place and opens the same recharge
		// dialog.
		rechargeEnter.setVisibility(View.GONE);
		bn_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rechargePage(false);
			}
		});
		listener = new StoreListener(StoreActivity.this);
		titlebar.setBackViewListener(listener);
		rechargeEnter.setOnClickListener(listener);
		imageHead = (ImageView) findViewById(R.id.store_rechange_head);
		setUserHead();
		relativeHttpTip = (RelativeLayout) findViewById(R.id.http_tip);
		relativeHttpTip.setOnClickListener(listener);
		relativeHttpTip.setVisibility(View.GONE);
		StoreAdapter ivListAdapter = new StoreAdapter(StoreActivity.this,
				listStoreData, alcoholics, mContext);
		liststore.setAdapter(ivListAdapter);

		liststore.setOnItemClickListener(this);

		// Turns the gold count into a plain label: no background, a chips icon on the left and no
		// click handling.
		btnStoreGold.setBackgroundResource(0);
		btnStoreGold.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_chips, 0, 0, 0);
		btnStoreGold.setOnClickListener(null);
	}

	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			btnStoreNickName.setText(intent.getStringExtra("nickName"));
			int sec = intent.getIntExtra("sex", 0);
			// Any nonzero sex extra switches to the girl icon; 0 or a missing extra leaves the
			// layout's icon.
			if (sec != 0) {
				imageSex.setImageResource(
						R.drawable.list_yellow_normal_girl_icon);
			}
		}
	}

	private void initCustomList() {
		int[] names = { R.string.recharge_chip1, R.string.recharge_chip2,
				R.string.recharge_chip3, R.string.recharge_chip4,
				R.string.month_card, R.string.quarter_card };

		int[] contents = { R.string.recharge_chip1_dec,
				R.string.recharge_chip2_dec, R.string.recharge_chip3_dec,
				R.string.recharge_chip4_dec, R.string.recharge_day_card_dec,
				R.string.recharge_month_card_dec };

		// Only the first four names, contents and prices are used, so the list has rows 0 to 3.
		int length = 4;
		listStoreData = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Of these keys StoreAdapter reads only price, name and desc.
			map.put("update", 0);
			map.put("id", "xxxxx");
			map.put("name", getString(names[i]));
			map.put("extra", "");
			map.put("url", "");
			map.put("desc", getString(contents[i]));
			map.put("price", chipsArray[i]);
			map.put("type", 0);
			map.put("paycode", "xxxxx");
			map.put("goodtype", 1);
			map.put("goodcount", 0);
			listStoreData.add(map);
		}
	}

	private void setChipTextView() {
		String chipcount;
		// Shows "--" while Data.getMydata() is empty, otherwise the toString of its chips value.
		if (Data.getMydata().size() != 0) {
			chipcount = Data.getMydata().get("chips").toString();

		} else {
			chipcount = "--";
		}
		btnStoreGold.setText(chipcount);
	}

	private void setIdouTextView() {
		String idouCount;
		if (Data.getMydata().size() != 0) {
			idouCount = Data.getMydata().get("idou").toString();

		} else {
			idouCount = "--";
		}
		// The same idou count goes to the hidden text entry and the visible diamond balance.
		rechargeEnter.setText(idouCount);
		tv_store_diamond_balance.setText(idouCount);
	}

	public void stopDialog() {
		sDialog.stopDialog();
	}

	/**
	 * Valid only after idouConvertChips has created dialogItoc.
	 */
	public void cancelDialog() {
		dialogItoc.cancel();
	}

	/**
	 * 爱逗转筹码
	 * 
	 * @param type
	 *            兑换类型
	 * @param idou
	 *            消耗爱逗
	 * @param chips
	 *            增加筹码
	 */
	public void convert(int type, int idou, int chips) {
		// The progress dialog stays up until an onMessage handler stops it on a reply or network
		// error.
		sDialog.startDialog();
		cIdou = idou;
		cChips = chips;
		PokerReq.requestConvertChips(StoreActivity.this, httpListener, type,
				idou, chips);
	}

	/**
	 * Confirm handler of the conversion dialog. For row 2 (1280 idou), a balance of 1000 shows the
	 * not-enough dialog, while 1500 calls convert(1, 1280, 12800). Rows 4 and 5 send a request
	 * with typePay and no chips. Higher rows read price, paycode and id from
	 * Data.getStoreDataList() at index iPosition - 4 and build a RechargeClient.
	 */
	public void agree() {
		int idouCount;
		if (Data.getMydata().size() != 0) {

			// Empty profile data counts as zero idou, so every row 0 to 3 then fails the balance
			// check.
			idouCount = Integer
					.valueOf(Data.getMydata().get("idou").toString());
		} else {
			idouCount = 0;
		}

		// The confirm dialog closes before any branch, so a failed check leaves only the
		// not-enough dialog on screen.
		dialogItoc.cancel();

		if (iPosition < 4) {
			if (chipsArray[iPosition] > idouCount) {
				notEnoughChipDialog();
			} else {
				convert(1, chipsArray[iPosition],
						chipsArray[iPosition] * 10);
			}
		} else if (iPosition < 6) {
			sDialog.startDialog();
			PokerReq.requestConvertChips(StoreActivity.this, httpListener,
					typePay, chipsArray[iPosition], 0);
		} else {
			int price = Integer.valueOf(
					((HashMap) Data.getStoreDataList().get(iPosition - 4))
							.get("price").toString());

			String extra = ((HashMap) Data.getStoreDataList().get(iPosition - 4))
					.get("paycode").toString();
			String id = ((HashMap) Data.getStoreDataList().get(iPosition - 4))
					.get("id").toString();
			client = new RechargeClient(StoreActivity.this, typePay, id, price,
					extra, 0);
		}
	}

	/**
	 * Builds a new dialog on each call; its ok button goes through StoreListener to
	 * rechargePage(true), which cancels it.
	 */
	public void notEnoughChipDialog() {
		View view = LayoutInflater.from(StoreActivity.this)
				.inflate(R.layout.dialog_notitle_onebtn, null);
		dialogNotChip = new Dialog(StoreActivity.this, R.style.MYdialog);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		Button bOk = (Button) view.findViewById(R.id.ok);

		tvContent.setText(R.string.pay_not_enough_chips);

		bOk.setText(R.string.yes);
		bOk.setOnClickListener(listener);

		dialogNotChip.setContentView(view);
		dialogNotChip.show();
	}

	// 爱斗转筹码界面
	public void idouConvertChips(int position) {
		iPosition = position;
		LayoutInflater inflater = LayoutInflater.from(StoreActivity.this);
		View view = inflater.inflate(R.layout.idou_to_chips, null);

		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button confirm = (Button) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(listener);
		cancel.setOnClickListener(listener);

		dialogItoc = new Dialog(StoreActivity.this, R.style.MYdialog);
		dialogItoc.setContentView(view);


		// Rows above 3 set typePay to position + 1 (row 4 gives 5, row 5 gives 6); rows 0 to 3 use
		// 1.
		if (position > 3) {
			typePay = position + 1;
		} else {
			typePay = 1;
		}
		dialogItoc.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Asks for fresh profile data when coming back from another screen; onResume then redraws
		// from what Data.getMydata() holds.
		PokerReq.requestPersonData(StoreActivity.this, httpListener);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.OfflineInfo offlineInfo) {
		sDialog.stopDialog();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommonClasses.NetworkErrorInfo errorInfo) {

		// Each handled error type stops the progress dialog; a send failure also calls rn.login(),
		// and no network shows the connect_error dialog. Other error types are ignored.
		if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
			sDialog.stopDialog();
			rn.login();
		} else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
				|| errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
			sDialog.stopDialog();
		} else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
			sDialog.stopDialog();
			AddDialog add = new AddDialog();
			add.startDialogOk(StoreActivity.this, R.string.connect_error,
					R.string.yes);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Message msg) {
		// The base class handles the message first.
		super.onMessage(msg);
		switch (msg.what) {
			case 32 : {
				sDialog.stopDialog();
				// arg1 0 is the success case; the labels redraw from Data.getMydata().
				if (msg.arg1 == 0) {
					setChipTextView();
					setIdouTextView();
				}
			}
				break;
			case 98 : {
				sDialog.stopDialog();
				// On success it also refreshes VIP state, shows convert_success and inserts a
				// message formatted with cIdou and cChips from the last convert call; any other
				// arg1 shows convert_fail.
				if (msg.arg1 == 0) {
					setChipTextView();
					setIdouTextView();
					setVipTextView();
					AddDialog dia = new AddDialog();
					dia.startDialogOk(StoreActivity.this,
							R.string.convert_success, R.string.yes);
					Function.insertMsgData(StoreActivity.this,
							String.format(res.getString(R.string.msg_tip4),
									cIdou, cChips));
				} else
					(new AddDialog()).startDialogOk(StoreActivity.this,
							R.string.convert_fail, R.string.yes);
			}
				break;
			case 1004 : {
				sDialog.stopDialog();
				// Drops the pending auto-hide so it cannot fire later.
				innerHandler.removeMessages(1005);
				relativeHttpTip.setVisibility(View.GONE);
			}
				break;
			case 1003 : {
				sDialog.stopDialog();
				// The visibility check keeps at most one pending 1005; the tip hides itself after
				// 10,000 ms unless 1004 hides it first.
				if (relativeHttpTip.getVisibility() != View.VISIBLE) {
					relativeHttpTip.setVisibility(View.VISIBLE);
					innerHandler.sendEmptyMessageDelayed(
							1005, 10 * 1000);
				}
			}
				break;
			default :
				break;
		}
	}

	/**
	 * 设置Vip头像右面文字
	 */
	private void setVipTextView() {
		String isVip = (String) Data.getMydata().get("isVip");
		
		// Returns before touching the views, so they keep their previous state when isVip is
		// absent.
		if (isVip == null) {
			return;
		}
		
		if (Data.getMydata().size() != 0) {
			endTime = (String) Data.getMydata().get("vip_end_time");
		}

		// Only "1" counts as VIP; any other value shows the gray icon and blank text.
		if (isVip.equals("1")) {

			Date endDate;

			// When format2Date returns null for the stored end time, the view looks the same as
			// for an expired VIP.
			if ((endDate = TimeUtils.format2Date(endTime,
					"yyyy-MM-dd HH:mm:ss")) == null) {
				vipTimeTv.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.list_gray_normal_personal_center_grade_icon,
						0, 0, 0);
				vipTimeTv.setText("");
			} else {
				// Milliseconds left until endTime: above zero shows the yellow icon and the end
				// time followed by the overdue text, while zero or below shows gray.
				long time = endDate.getTime() - (new Date().getTime());
				if (time > 0) {
					vipTimeTv.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.list_yellow_normal_personal_center_grade_icon,
							0, 0, 0);

					String dateStr = endTime + "  " + getString(
							R.string.overdue);

					vipTimeTv.setText(dateStr);
				} else {
					vipTimeTv.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.list_gray_normal_personal_center_grade_icon,
							0, 0, 0);
					vipTimeTv.setText("");
				}
			}

		} else {
			vipTimeTv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.list_gray_normal_personal_center_grade_icon, 0,
					0, 0);
			vipTimeTv.setText("");
		}
	}

	public void back() {
		finish();
	}

	/**
	 * StoreListener passes true only from the ok button that notEnoughChipDialog wires up, so
	 * dialogNotChip must exist then; in every case the QR code layout opens in a one-button
	 * dialog.
	 */
	public void rechargePage(boolean isFromDialog) {
		if (isFromDialog) {
			dialogNotChip.cancel();
		}

		DialogUtils.showOneButtonHaveView(
				LayoutInflater.from(mContext)
						.inflate(R.layout.dialog_qr_code, null),
				mContext, true);
	}

	private void setUserHead() {
		// Skips the avatar while profile data is empty.
		if (Data.getMydata().size() == 0) {
			return;
		}
		Utils.setAvatar(StoreActivity.this, imageHead);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is the index into listStoreData, since the adapter returns the position as
		// the item id.
		idouConvertChips(position);
	}

}
