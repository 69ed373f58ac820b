/*
 * Tracks connectivity changes for the whole app and fans them out to registered listeners. One
 * shared instance, made by createInstance and cleared by destroyInstance, holds the application
 * context and a listener list. The system receiver is registered when the first listener arrives
 * and unregistered when the last one leaves. onReceive reads the active network and calls each
 * listener's available or disabled callback.
 */
package com.zennebex.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.LinkedList;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkObserver";
    /**
     * Stays null until createInstance runs, so getInstance returns null before then and after
     * destroyInstance.
     */
    private static NetworkChangeReceiver sInstance;
    /**
     * Volatile because onReceive reads it on the main thread while registerSelf writes it under
     * the object lock.
     */
    private volatile boolean isFirstMessage = false;
    private LinkedList<NetworkChangedListener> listeners;
    private Context appContext;

    private NetworkChangeReceiver(Context context) {
        listeners = new LinkedList<>();
        appContext = context.getApplicationContext();
    }

    public static NetworkChangeReceiver getInstance() {
        return sInstance;
    }

    public static synchronized NetworkChangeReceiver createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkChangeReceiver(context);
        }
        return sInstance;
    }

    public static synchronized void destroyInstance() {
        if (sInstance != null) {
            sInstance.unregisterSelf();
            sInstance = null;
        }
    }

    /**
     * The receiver is registered only when the list goes from empty to non-empty. A listener that
     * is already in the list, by equals, is not added again, so it gets one callback per change.
     */
    public synchronized void registerObserver(NetworkChangedListener listener) {
        if (listeners.isEmpty()) {
            registerSelf();
        }
        int index = listeners.indexOf(listener);
        if (index == -1) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not in the list changes nothing and keeps the receiver
     * registered.
     */
    public synchronized void unregisterObserver(NetworkChangedListener listener) {
        boolean find = listeners.remove(listener);
        if (find && listeners.isEmpty()) {
            unregisterSelf();
        }
    }

    private void registerSelf() {
        Log.d(TAG, "Register Self");
        IntentFilter ift = new IntentFilter();
        ift.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 在 registerReceiver 前置为true
        isFirstMessage = true;
        appContext.registerReceiver(this, ift);
    }

    private void unregisterSelf() {
        Log.d(TAG, "Unregister Self");
        try {
            // This throws if the receiver is not registered, for example when destroyInstance runs
            // after every listener has left. Catching it keeps destroyInstance from failing.
            appContext.unregisterReceiver(this);
        } catch (Exception e) {
            Log.e(TAG, "Unregister Self Exception!");
            e.printStackTrace();
        }

    }

    /**
     * Synchronized with register and unregister so the list cannot change while it is being
     * iterated.
     */
    private synchronized void notifyObservers(boolean network_enabled) {
        for (NetworkChangedListener listener : listeners) {
            if (network_enabled) {
                listener.onNetworkAvailable();
            } else {
                listener.onNetworkDisabled();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (isFirstMessage) {
            isFirstMessage = false;
            // 当注册完Receiver时，会收到第一个无效消息
            return;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network means there is no connection, so it is reported as disabled.
        if (networkInfo != null && networkInfo.isAvailable()) {
            Log.d(TAG, "network enabled");
            notifyObservers(true);
        } else {
            Log.d(TAG, "network disabled");
            notifyObservers(false);
        }
    }


    public interface NetworkChangedListener {
        void onNetworkAvailable();

        void onNetworkDisabled();
    }
}
