/*
 * Modal spinner with a message, shown without dimming and moved vertically by newPosition. The
 * back key always closes it and, depending on stopService, may also finish the owning activity or
 * end the whole app.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.util.ScreenManager;
import com.yswl.ypk.R;

public class MyProgressDialog extends AlertDialog {
	/**
	 * msg is a string resource id, passed to setText(int).
	 */
	private int newPosition, msg;
	private TextView mMessageView;

	private ProgressBar progress;
	private Activity context;
	int stopService;

	protected MyProgressDialog(Activity context, int msg, int newPosition,
			int stopService) {
		super(context, R.style.alter_dialog);
		this.msg = msg;
		this.newPosition = newPosition;
		this.context = context;
		this.stopService = stopService;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		getWindow().setDimAmount(0);

		progress = (ProgressBar) findViewById(R.id.progressdialog);
		progress.setVisibility(View.VISIBLE);

		mMessageView = (TextView) findViewById(R.id.message);
		mMessageView.setText(msg);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.x = 0; // 新位置X坐标
		// Vertical offset for the dialog window; x stays 0.
		lp.y = newPosition; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 0 only closes the dialog, and 1 also finishes the activity. 3 pops every tracked
			// activity and kills this process; any other value does nothing.
			switch (stopService) {
			case 0:
				cancel();
				break;
			case 1:
				cancel();
				context.finish();
				break;
			case 3:
				cancel();
				ScreenManager.popAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			}

		}
		// Returns true for every key, so the dialog consumes all key-down events, including back
		// when stopService matches no case.
		return true;
	}
}
