/*
 * Serves user tokens from a process-wide singleton, either from the IMPreference cache or by one
 * IMApi request at a time. getToken is synchronized. While a request is pending, later calls only
 * replace the stored listener, so when the reply arrives only the most recent caller is notified.
 * The reply handler clears the listener and the pending flag under the same lock, then calls the
 * listener outside it.
 */
package com.bd.mobogame.im.api;

import android.content.Context;
import android.text.TextUtils;

import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.utils.LogUtil;

public class IMAuthManager {
	private static IMAuthManager sInstance = new IMAuthManager();

	private static final String TAG = "IMAuthManager";

	private boolean isRequestingToken = false;

	private IMAuthManager() {

	}

	public static IMAuthManager getInstance() {
		return sInstance;
	}

	private IMApi.IMAuthListener authListener;

	public synchronized void getToken(final Context context, final String uid,
			boolean getLocalToken, IMApi.IMAuthListener mChatListener) {
		LogUtil.d(TAG, "getToken uid:" + uid + " mChatListener:" + mChatListener);
        if(mChatListener == null){
            return;
        }

        this.authListener = mChatListener;

		if(isRequestingToken){
			LogUtil.i(TAG, "getToken requesting...");
			return;
		}
		if (getLocalToken) {
			String cache = IMPreference.getToken(context, uid);
			if (!TextUtils.isEmpty(cache)) {
				mChatListener.onAuthComplete(true, cache);
				authListener = null;
				return;
			}
		} else {
			// Asking for a fresh token first removes the cached one for this uid.
			IMPreference.removeToken(context, uid);
		}

		isRequestingToken = true;
		IMApi api = new IMApi();
		api.getToken(uid, new IMApi.IMAuthListener() {

			@Override
			public void onAuthComplete(boolean success, String token) {
				IMApi.IMAuthListener listener;
				synchronized (IMAuthManager.this) {
					listener = authListener;
					authListener = null;
					isRequestingToken = false;
				}
				listener.onAuthComplete(success, token);
			}
		});
	}

}
