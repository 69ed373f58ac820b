/*
 * Turns task outcomes into Messages on the default EventBus. Success posts what 1004 and failure
 * posts what 1003, each with the task id in arg1.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.zennebex.network.HttpRequestListener;

import org.greenrobot.eventbus.EventBus;

public class HttpRequestStatusListener implements HttpRequestListener {

    private Context mContext;

    public HttpRequestStatusListener(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(int taskId) {
        Log.d("HttpListener", "success taskId=" + taskId);

        EventBus.getDefault().post(Message.obtain(null, 1004, taskId, 0));
    }

    @Override
    public void onFailed(int taskId , int errorCode) {
        Log.e("HttpListener", "taskId=" + taskId+"errorCode="+errorCode);
        // The error code is only logged, so subscribers get the task id alone.
        EventBus.getDefault().post(Message.obtain(null, 1003, taskId, 0));
    }

}
