/*
 * Logs in again with the stored quick-login token after a connection loss. When the network is
 * down, it instead posts a network-not-available event five seconds later.
 */
package com.zennebex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.login.LoginManager;
import com.evsavel.starpoker.util.login.LoginParams;

import org.greenrobot.eventbus.EventBus;

/** 
 * 类描述： 断网重连
 * 
 */
public class ReconnectNet {

	private Context con;
	private static final String TAG = ReconnectNet.class.getSimpleName();

	public ReconnectNet(Context context) {
		this.con = context;
	}

	public void login() {
		String last_login_token = MySharedPreferences
				.getQuickLoginToken(con);
		// Without a stored token there is nothing to reconnect with, so it returns silently.
		if (TextUtils.isEmpty(last_login_token)) {
			return;
		} else {
			if (!Function.checkNetwork()) {
				// The delayed message does not retry the login; it only posts the event.
				handler.sendEmptyMessageDelayed(1, 5000);
			} else {
				LoginParams paramaters = new LoginParams(con,
						10, last_login_token, null,
						null);
				LoginManager.getInstance().startLoginSafely(paramaters);
			}
		}

	}

	/**
	 * Handler() binds to the constructing thread's Looper, so the instance must be created on a
	 * thread that has one.
	 */
	private Handler handler = new InnerHandler();

	/**
	 * Being static, it holds no reference to ReconnectNet or its context.
	 */
	private static class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			EventBus.getDefault().post(CommonClasses.NetworkErrorInfo.NetworkNotAvailableMessage);
		}
	}

}
