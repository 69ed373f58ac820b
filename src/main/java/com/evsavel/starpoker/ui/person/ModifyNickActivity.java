/*
 * Lets the user edit their nickname and returns the new nick to the caller as the action of the
 * result Intent. The screen finishes at once when Data.getUserId() is 0, and it receives network
 * errors over EventBus between onResume and onPause. changeNick checks the text against the mask
 * filter and a rule on prior changes and idou balance; when blocked it opens mTipDialog, whose
 * buttons come back through onClick to dealChipBuy.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.ReconnectNet;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.mask.MaskTextUtils;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：修改昵称
 */
public class ModifyNickActivity extends BaseActivity implements View.OnClickListener{
	private static String TAG = ModifyNickActivity.class.getSimpleName();
	private EditText mEtNick;
	private TextView mTvChip;
	private AddDialog mTipDialog;
	private LinearLayout rootNick;
	private String myNick;
	private TitlebarView titlebarView;
	private ReconnectNet reconnectNet;
	private ShowMyProgressDialog sDialog;
	private AddDialog tipDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nick);
		// A user id of 0 finishes the screen before any views are set up.
		if (Data.getUserId() == 0) {
			finish();
		} else {
			myNick = getIntent().getStringExtra("nick");
			initUI();
			reconnectNet = new ReconnectNet(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the idou balance only when the profile map holds one.
		if (Data.getMydata().size() != 0 && Data.getMydata().get("idou") != null) {
			String chip = Data.getMydata().get("idou").toString();
			mTvChip.setText(chip);
		}
		if (Data.getUserId() == 0) {
			finish();
		} else {
			registerEventBusListener();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterEventBusListener();
	}

	private void initUI() {
		//实例化进度框
		sDialog = new ShowMyProgressDialog(ModifyNickActivity.this, R.string.loadingdialog, 1);
		tipDialog = new AddDialog();
		mEtNick = (EditText) findViewById(R.id.et_nick);
		if(!TextUtils.isEmpty(myNick)) {
			mEtNick.setText(myNick);
			mEtNick.setSelection(myNick.length());
		}
		mTvChip = (TextView) findViewById(R.id.mine_left);
		titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
		titlebarView.setTitle(R.string.mine_modify_nick);
		titlebarView.setBackViewListener(this);
		findViewById(R.id.change_nick).setOnClickListener(this);
		rootNick = (LinearLayout) findViewById(R.id.root_nick);
		rootNick.setOnClickListener(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommonClasses.NetworkErrorInfo info) {
		// A send failure triggers reconnectNet.login(); the other two listed errors show a tip
		// dialog, and any other type is ignored.
		if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
			sDialog.stopDialog();
			reconnectNet.login();
		} else if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
			sDialog.stopDialog();
			tipDialog.startDialogOk(this, R.string.connect_error, R.string.yes);
		} else if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
			sDialog.stopDialog();
			tipDialog.startDialogOk(this, R.string.connect_server_fail, R.string.yes);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			// cancel and confirm are the buttons of mTipDialog, wired in changeNick.
			case R.id.cancel:
				dealChipBuy(false);
				break;
			case R.id.confirm:
				dealChipBuy(true);
				break;
			case R.id.change_nick:
				changeNick();
				break;
			case R.id.root_nick:
				// Tapping the background hides the keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mEtNick.getWindowToken(), 0);
				}
				break;
			default:
				break;
		}
	}

	public void dealChipBuy(boolean buy) {
		// Closes the balance dialog before either opening the store or finishing.
		if(mTipDialog != null && mTipDialog.normalDialog != null) {
			mTipDialog.normalDialog.cancel();
		}
		
		if (buy) {
			startActivity(new Intent(ModifyNickActivity.this, StoreActivity.class));
		} else {
			finish();
		}
	}
	
	private void changeNick() {
		String newNick = mEtNick.getText().toString().trim();
		// Unchanged text after trimming finishes with no result set.
		if (newNick.equals(myNick)) {
			finish();
			return ;
		}
		
		if(MaskTextUtils.isHaveMaskText(mContext, newNick)) {
			ToastUtil.showShortToast(mContext, mContext.getString(R.string.mask_tips));
			return;
		}
		
		// A missing change count counts as 0; a value that is not a number makes Integer.valueOf
		// throw NumberFormatException.
		Object num = Data.getMydata().get("modify_nick_num");
		int modifyNum = 0;
		if(num != null) {
			modifyNum = Integer.valueOf(num.toString());
		}
		
		Object object = Data.getMydata().get("idou");
		// Without an idou entry the method returns silently and the screen stays open.
		if(object == null) {
			return;
		}
		int iDou = Integer.valueOf(object.toString());

		// A count of 0 always passes; count 1 with 250 idou opens the dialog, while count 2 with
		// 300 idou passes.
		if(modifyNum >= 1 && iDou < 300) {
			if(mTipDialog == null) {
				mTipDialog = new AddDialog();
			}
			mTipDialog.startNormalDialog(this, getString(R.string.tip), getString(R.string.mine_chip_poor_tips), getString(R.string.cancel), getString(R.string.buy));
			mTipDialog.lBtn.setOnClickListener(this);
			mTipDialog.rBtn.setOnClickListener(this);
		} else {
			// No request is sent here; the caller reads the new nick from the result Intent's
			// action.
			setResult(RESULT_OK, new Intent(newNick));
			finish();
		}

	}
}
