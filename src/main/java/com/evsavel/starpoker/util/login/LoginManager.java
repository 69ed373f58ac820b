package com.evsavel.starpoker.util.login;

import com.evsavel.starpoker.util.ThreadUtil;

public class LoginManager {

	private static LoginManager instance;
	private LoginAction loginAction;

	public static LoginManager getInstance() {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	public boolean isLoggingIn() {
		LoginAction action = loginAction;
		return action != null && action.isLoggingIn();
	}

	public synchronized void startLoginSafely(final LoginParams loginParams) {
		if (isLoggingIn()) {
			return;
		}
		startLogin(loginParams);
	}

	public synchronized void startLogin(final LoginParams loginParams) {
		if(loginAction != null && loginAction.isLoggingIn()) {
			return;
		}
		loginAction = new LoginAction();
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				loginAction.login(loginParams);
			}
		});
	}

	public synchronized void forceStopLogin() {
		if(loginAction != null) {
			loginAction.stopLogin();
		}
		loginAction = null;
	}
}
