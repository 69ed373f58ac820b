/*
 * Enum singleton that keeps one Toast with a custom centred layout and reuses it, changing only
 * its text, so repeated calls replace the shown message instead of queueing new toasts.
 * cancelToast drops the Toast and its TextView so the next showToast rebuilds both.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yswl.ypk.R;

/**
 * 自定义Toast，无重写
 */
public enum CustomToastUtils {

	INSTANCE;
	private Toast mToast;
    private TextView mTvToast;

	public void showToast(Context context, String toast) {
		if (mToast == null) {
			// The cached Toast lives as long as the enum, so it is built from the application
			// context rather than the caller's activity.
			context = context.getApplicationContext();
			// 用makeText方法得到一个toast
			mToast = Toast.makeText(context, toast, Toast.LENGTH_LONG);
			// 设置Toast的位置
			mToast.setGravity(Gravity.CENTER, 0, 0);

			// (0表示水平方向没有偏移，0表示垂直方向的偏移)
			mToast.setDuration(Toast.LENGTH_SHORT);

			// 设置Toast的自定义布局
			View layout = LayoutInflater.from(context).inflate(
					R.layout.toast_custom_common, null);

			mTvToast = (TextView) layout.findViewById(R.id.tvCustomToast);

			mToast.setView(layout);
		}
		// mTvToast is set together with mToast, so it is non-null here whenever the Toast exists.
		mTvToast.setText(toast);
		mToast.show();
	}


	public void showToast(Context context, int toastID) {
		showToast(context, context.getString(toastID));
	}

	/**
     * 取消提示信息
     */
    public void cancelToast() {
    	if(mToast != null){
    		 mToast.cancel();
             mToast = null;
             mTvToast = null;
    	}

    }
}
