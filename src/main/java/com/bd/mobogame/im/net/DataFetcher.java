/*
 * Runs each HttpTask's request on a background thread through ThreadUtil.async, then switches to
 * ThreadUtil.ui to report the outcome to the task's listener. A single shared instance serves
 * every caller. Each task ends in at most one of two ways: the reply is parsed as a JSON object
 * and passed to onSuccess, or onFailure receives the exception. dataEncrypt and dataDecrypt turn
 * text into Base64 of its UTF-8 bytes and back.
 */
package com.bd.mobogame.im.net;

import android.content.Context;
import android.util.Base64;

import com.bd.mobogame.im.utils.HttpUtil;
import com.bd.mobogame.im.utils.LogUtil;
import com.evsavel.starpoker.util.ThreadUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Runs {@link HttpTask}s off the UI thread and hands the JSON reply to the task's listener on the UI
 * thread. dataEncrypt/dataDecrypt wrap request and reply bodies of the encrypted app calls.
 */
public class DataFetcher {

    private static final String TAG = "DataFetcher";
    private static DataFetcher sInstance;

    private DataFetcher() {
    }

    /**
     * Synchronized, so threads racing on the first call still get one instance. The context is not
     * used.
     */
    public static synchronized DataFetcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataFetcher();
        }
        return sInstance;
    }

    public void getHttpRequest(final HttpTask task) {
        request(task, 0);
    }

    public void postHttpRequest(final HttpTask task) {
        request(task, 1);
    }

    /** Multipart post of the task's bytes (see {@link UploadHead}). */
    public void postHeadHttpRequest(final HttpTask task) {
        request(task, 2);
    }

    /**
     * Method codes: 0 sends a GET, 1 posts the task's string content, and any other value posts
     * its bytes.
     */
    private void request(final HttpTask task, final int method) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                String result = null;
                Exception error = null;
                try {
                    if (method == 0) {
                        result = HttpUtil.get(task.getUrl());
                    } else if (method == 1) {
                        result = HttpUtil.post(task.getUrl(), task.getContent());
                    } else {
                        result = HttpUtil.post(task.getUrl(), task.getBytes());
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "request " + task.getUrl() + " failed:" + e.getMessage());
                    error = e;
                }
                // The outcome is copied into final locals so that the UI-thread runnable can
                // capture it.
                final String body = result;
                final Exception failure = error;
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseListener listener = task.getListener();
                        // With no listener the outcome is dropped, whether it was a success or a
                        // failure.
                        if (listener == null) {
                            return;
                        }
                        if (failure != null) {
                            listener.onFailure(task.getTaskId(), failure);
                            return;
                        }
                        // A body that is not a JSON object makes the constructor throw. Because
                        // onSuccess sits in the same try, a JSONException thrown inside onSuccess
                        // also ends in onFailure, after onSuccess has partly run.
                        try {
                            listener.onSuccess(task.getTaskId(), new JSONObject(body));
                        } catch (Exception e) {
                            LogUtil.e(TAG, "reply of " + task.getUrl() + " failed:" + e);
                            listener.onFailure(task.getTaskId(), e);
                        }
                    }
                });
            }
        });
    }

    /**
     * No line breaks are added; for example "ab" (bytes 0x61 0x62) becomes "YWI=".
     */
    public String dataEncrypt(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Input that is not valid Base64 makes Base64.decode throw an IllegalArgumentException.
     */
    public String dataDecrypt(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
