/*
 * Keeps one LoginAction for the app through a singleton, starts each login on a background thread,
 * and refuses a new start while an action is logging in or still waiting to start.
 */
package com.evsavel.starpoker.util.login;

import com.evsavel.starpoker.util.ThreadUtil;

public class LoginManager {

	private static LoginManager instance;
	private LoginAction loginAction;
	private LoginAction pendingAction;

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
		if((loginAction != null && loginAction.isLoggingIn()) || pendingAction != null) {
			return;
		}
		final LoginAction action = new LoginAction();
		loginAction = action;
		// pendingAction marks an action queued but not yet run; if forceStopLogin clears it before
		// the task runs, the task skips login().
		pendingAction = action;
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				synchronized (LoginManager.this) {
					if (pendingAction == action) {
						pendingAction = null;
						action.login(loginParams);
					}
				}
			}
		});
	}

	public synchronized void forceStopLogin() {
		if(loginAction != null) {
			loginAction.stopLogin();
		}
		loginAction = null;
		pendingAction = null;
	}
}
