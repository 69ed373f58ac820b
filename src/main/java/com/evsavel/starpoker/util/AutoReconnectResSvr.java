/*
 * Keeps the resource-server connection alive in two ways: by polling every DETECT_INTERVAL and by
 * reacting when the network becomes available. startRun registers the network listener and
 * schedules detectResRunnable on a lazily created SafeHandler. Each tick, and each
 * onNetworkAvailable callback, looks up the registration for Data.getResourceServer() and calls
 * reconnect when it is missing or its socket is not connected. reconnect is synchronized and
 * throttled by lastReconnectTime, so both triggers together cause at most one login per interval.
 * stopRunning unregisters the listener and removes pending ticks.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.util.Log;

import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.ReconnectNet;
import com.zennebex.net.Registration;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;

/**
 * 自动连接资源服务器
 */
public class AutoReconnectResSvr {

    private static final String TAG = "AReconnectResSvr";
    private SafeHandler safeHandler;
    /**
     * Milliseconds, used both as the polling period and as the minimum gap between login attempts.
     */
    private static final int DETECT_INTERVAL = 10000;

    private NetworkChangeReceiver.NetworkChangedListener networkListener;
    private ReconnectNet reconnectNet;

    /**
     * Reschedules itself after every check, whether or not it reconnected, so polling continues
     * until stopRunning removes the callback.
     */
    private Runnable detectResRunnable = new Runnable() {
        @Override
        public void run() {
            Registration reg = Registration.getYetReg(Data.getResourceServer());

            if (reg == null || !reg.socketIsConnect()) {
                reconnect();
            }
            safeHandler.postDelayed(detectResRunnable, DETECT_INTERVAL);
        }
    };

    public AutoReconnectResSvr(Context context) {
        reconnectNet = new ReconnectNet(context);
        initNetworkListener();
    }

    private void initNetworkListener() {
        networkListener = new NetworkChangeReceiver.NetworkChangedListener() {
            @Override
            public void onNetworkAvailable() {
                reconnectIfNeed();
            }

            @Override
            public void onNetworkDisabled() {
            }
        };
    }

    public void startRun(){
        Log.i(TAG, "auto reconnect srv start");

        NetworkChangeReceiver.getInstance().registerObserver(networkListener);

        // The handler is created once and reused, so a startRun after stopRunning posts to the
        // same handler.
        if(safeHandler == null){
            safeHandler = new SafeHandler(SafeHandler.EMPTY_MESSAGE_PROCESSOR);
        }
        safeHandler.postDelayed(detectResRunnable, DETECT_INTERVAL);
    }

    public void stopRunning(){
        Log.i(TAG, "auto reconnect srv start");

        NetworkChangeReceiver.getInstance().unregisterObserver(networkListener);

        // Guards against stopRunning being called before any startRun has created the handler.
        if(safeHandler != null) {
            safeHandler.removeCallbacks(detectResRunnable);
        }
    }

    /**
     * Zero means no attempt yet, so the first reconnect is not throttled.
     */
    private long lastReconnectTime = 0;

    /**
     * 检测资源服务器是否正常，如果不正常将自动重连
     */
    private synchronized void reconnectIfNeed(){
        Registration reg = Registration.getYetReg(Data.getResourceServer());

        if (reg == null || !reg.socketIsConnect()) {
            reconnect();
        }
    }

    private synchronized void reconnect(){
        Log.i(TAG, "Auto reconnect resource");

        // Example: a last attempt at 100000 ms and a call at 105000 ms gives a difference of 5000,
        // which is below 10000, so it is skipped; a call at 110000 ms proceeds.
        if(System.currentTimeMillis() - lastReconnectTime >= DETECT_INTERVAL) {
            // Removes the current registration for the resource server before reconnectNet.login()
            // is called.
            Registration.moueOutYetReg(Data.getResourceServer());

            reconnectNet.login();
            // Stamped after login returns, so the throttle window starts when the login call
            // finishes.
            lastReconnectTime = System.currentTimeMillis();
        }
    }
}
