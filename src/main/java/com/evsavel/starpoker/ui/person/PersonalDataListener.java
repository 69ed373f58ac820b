/*
 * Sends click events from the personal data screen to methods of PersonalDataActivity, and runs
 * the nickname and signature checks again whenever watched text changes. One instance can serve
 * many views because onClick switches on the view id; ids not listed do nothing.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

public class PersonalDataListener implements View.OnClickListener, TextWatcher {

	/**
	 * Every callback calls into this activity, so it must be the screen whose views this listener
	 * is attached to.
	 */
	private PersonalDataActivity activity = null;
	private String nick;

	public PersonalDataListener(PersonalDataActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.back();
			break;
		case R.id.http_tip:
			// Opens the system Wi-Fi settings screen.
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			activity.startActivity(intent);
			break;
		case R.id.root_profile:
			activity.hideKeyBoard();
			break;
		case R.id.avatar:
		case R.id.alterAvatar:
			activity.setAvtar();
			break;
		case R.id.gender_switch:
		case R.id.rb_boy:
		case R.id.rb_girl:
			activity.checkGender();
			break;
		case R.id.save:
			activity.saveData();
			break;

		case R.id.tv_nick:
			activity.startNickActivity();
			break;

		case R.id.addavaterdialog_photo:
			// 从相册获取头像
			boolean fs2 = Function.judgeSDCardSize(1);
			// disAvtarDialog(10) runs only when judgeSDCardSize(1) returns false; otherwise the
			// tap has no effect here.
			if (!fs2) {
				activity.disAvtarDialog(10);

			}
			break;
		case R.id.addavaterdialog_takeapicture:
			// 从相机获取头像
			boolean fs = Function.judgeSDCardSize(1);
			// Same check as the photo case, but with code 11 passed on.
			if (!fs)
				activity.disAvtarDialog(11);
			break;
		case R.id.cancel_takeapicture:
			activity.disAvtarDialog(0);
			break;

		case R.id.yes:
			activity.dealDialog(true);
			break;

		case R.id.cancel:
			activity.dealDialog(false);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both checks run on every change, whichever watched field changed.
		activity.checkNickChange();
		activity.checkPersonalSign();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
