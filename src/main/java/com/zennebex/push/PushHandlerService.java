/*
 * IntentService that takes the raw push JSON from the EXTRA_ORIGIN_MESSAGE extra, parses it
 * through MessageFactory and lets the resulting message post its own notification. Intents are
 * handled one at a time on the service's worker thread.
 */
package com.zennebex.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * 推送消息转换和处理的Service
 *
 */
public class PushHandlerService extends IntentService {
    private static final String TAG = "PushHandlerService";

    public static final String EXTRA_ORIGIN_MESSAGE = "extra_origin_message";

    public PushHandlerService() {
        super("PushHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Log.d(TAG, "onHandleIntent, hashCode=" + hashCode());
        String message = intent.getStringExtra(EXTRA_ORIGIN_MESSAGE);
        if (TextUtils.isEmpty(message)) {
            Log.d(TAG, "TextUtils.isEmpty(message)");
            return;
        }

        // Null here means malformed JSON or an unknown msgType, and the push is dropped.
        PushMessage pushMessage = MessageFactory.parseFromJson(message);
        if (pushMessage != null) {
            Context context = getApplicationContext();
            pushMessage.process(context);
        }
    }
}
