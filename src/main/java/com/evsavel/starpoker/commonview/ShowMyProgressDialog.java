/*
 * Wraps one MyProgressDialog created up front, which an outside touch cannot cancel until
 * setCanTouchOutside is called. startDialog does nothing while the Activity is finishing or the
 * dialog is already showing. stopDialog and dismiss only act on a showing dialog, so a repeated
 * call does nothing more.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;

/**
 * 加载提示框：stopService 决定返回键行为（见 MyProgressDialog）
 */
public class ShowMyProgressDialog {
	private final Activity context;
	private final MyProgressDialog dialog;

	public ShowMyProgressDialog(Activity context, int msg, int stopService) {
		this.context = context;
		dialog = new MyProgressDialog(context, msg, 0, stopService);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void setCanTouchOutside() {
		dialog.setCanceledOnTouchOutside(true);
	}

	public void startDialog() {
		if (!context.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void stopDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void dismiss() {
		stopDialog();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
