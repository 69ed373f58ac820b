/*
 * Sends clicks from the title bar, recharge entry, network tip and both StoreActivity dialogs to
 * the activity by view id; unknown ids are ignored.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.yswl.ypk.R;

public class StoreListener implements View.OnClickListener{
	private StoreActivity activity;

	public StoreListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.back : {
				activity.back();
			}
				break;

			// 充值入口
			case R.id.store_charge_enter : {
				activity.rechargePage(false);
			}
				break;

			// 爱逗转筹码对话框的取消按钮
			case R.id.cancel : {
				activity.cancelDialog();
			}
				break;
			// 爱逗转筹码对话框的确定按钮
			case R.id.confirm : {
				activity.agree();
			}
				break;
			// Opens the system Wi-Fi settings screen.
			case R.id.http_tip : {
				activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
				break;
			// Ok of the not-enough dialog: closes it and opens the recharge dialog.
			case R.id.ok :
				activity.rechargePage(true);
				break;
		}
	}
}
