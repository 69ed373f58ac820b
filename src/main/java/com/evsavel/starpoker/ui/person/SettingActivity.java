/*
 * Settings screen that routes clicks on its rows, the title bar back view and the sound switch to
 * one onClick, which opens other screens, shows the logout dialog or toggles sound. The logout
 * dialog's two buttons are given the same listener, and the yes and cancel cases pass the choice
 * to dealLogout. Sound state lives in Data.soundVolume, where zero means off; onResume redraws the
 * switch from it, and dealSoundSwitch flips it and saves it with two other game flags.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zennebex.net.ReconnectNet;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.NoticeView;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.login.PhoneNumberRegister;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ScreenManager;
import com.yswl.ypk.R;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private NoticeView noticeView;
	private AddDialog mTipDialog;
	private ReconnectNet reconnectNet;
	private TitlebarView titlebarView;
	private ImageView imageSound;
	private String Tag = "SettingActivity";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(Tag, "oncreate()");
		setContentView(R.layout.setting_activity);
		initUI();
		initUiData();
		handleMsg();

		reconnectNet = new ReconnectNet(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(Tag, "onResume");
		initSoundView();
	}

	/**
	 * initiation UI
	 */
	private void initUI() {
		noticeView = new NoticeView(this);
		mTipDialog = new AddDialog();

		findViewById(R.id.tv_account).setOnClickListener(this);
		findViewById(R.id.tv_about).setOnClickListener(this);
		findViewById(R.id.tv_version).setOnClickListener(this);
		findViewById(R.id.tv_disclaimer).setOnClickListener(this);
		// The report row is hidden and is given no click listener.
		findViewById(R.id.setting_activity_report).setVisibility(View.GONE);
		findViewById(R.id.tv_resetpwd).setOnClickListener(this);
		findViewById(R.id.tv_account_management).setOnClickListener(this);

		titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
		titlebarView.setTitle(R.string.setting_text);
		// The back view uses this activity as its listener, and the R.id.back case finishes the
		// screen.
		titlebarView.setBackViewListener(this);

		imageSound = (ImageView) findViewById(R.id.tv_sound_switch);
		imageSound.setOnClickListener(this);
	}

	/**
	 * init UI data
	 */
	private void initUiData() {

	}

	public void handleMsg() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.setting_activity_report:

			intent = new Intent(this, ReportActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_resetpwd:
			// Password reset reuses the phone registration screen in FIND_PASSWORD mode, with
			// isGameIn set to true.
			Intent intent2 = new Intent(this, PhoneNumberRegister.class);
			intent2.putExtra("workmode",
					PhoneNumberRegister.WorkingMode.FIND_PASSWORD);
			intent2.putExtra("isGameIn", true);
			startActivity(intent2);
			break;
		case R.id.yes:
			dealLogout(true);
			break;
		case R.id.cancel:
			dealLogout(false);
			break;
		case R.id.tv_account_management:
			intent = new Intent(this, AccountManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_about:
			startActivity(CommonHtmlTextActivity.getStartIntent(this, R.string.about_us_title,
					R.string.about_us_content));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.tv_disclaimer:
			startActivity(CommonHtmlTextActivity.getStartIntent(this, R.string.discimer_title,
					R.string.discimer_content));
			break;
		case R.id.tv_sound_switch:
			dealSoundSwitch();
			break;
		case R.id.tv_version:
			intent = new Intent(this, CurrentVersionActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_account:
			createAccountChangeDlg(this);
			break;
		}
	}

	public void createAccountChangeDlg(Context context) {
		mTipDialog.startLogOutDialog(this, R.string.logout, R.string.yes,
				R.string.cancel);
		// Both dialog buttons report to this activity's onClick, so dealLogout runs from the yes
		// or cancel case.
		mTipDialog.lBtn.setOnClickListener(this);
		mTipDialog.rBtn.setOnClickListener(this);
	}

	public void dealLogout(boolean isYes) {
		// The dialog is closed for either answer; only yes goes on to clear the activity stack and
		// log out.
		mTipDialog.exitDialog.cancel();
		if (isYes) {
			ScreenManager.popAllActivity();
			Data.logoutAccount(this, true);
		}
	}

	// init sound switch view
	private void initSoundView() {
		// Reading the shared value on each resume keeps the icon in step with any change made
		// while this screen was in the background.
		if (Data.soundVolume == 0) {
			imageSound.setImageResource(R.drawable.list_switch_close);
		} else {
			imageSound.setImageResource(R.drawable.list_switch_open);
		}
	}

	// deal sound switch
	private void dealSoundSwitch() {
		// The saved array holds volume at index 0, sitdownflag at 1 and checkVersionflag at 2; the
		// last two are copied from Data so that saving the volume stores them again as they are.
		int set[] = new int[3];
		set[1] = Data.sitdownflag;
		set[2] = Data.checkVersionflag;
		if (Data.soundVolume == 0) {
			// Switching on sets the volume to 7, for example 0 becomes 7, and switching off sets
			// it to 0; any nonzero value shows the open icon.
			Data.soundVolume = 7;
			set[0] = Data.soundVolume;
			imageSound.setImageResource(R.drawable.list_switch_open);
		} else {
			Data.soundVolume = 0;
			set[0] = Data.soundVolume;
			imageSound.setImageResource(R.drawable.list_switch_close);
		}
		MySharedPreferences.setGameSet(this, set);
	}
}
