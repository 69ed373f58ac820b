/*
 * Keeps one process-wide manager that owns a single HTTP engine, hands tasks to it and listens to
 * its callbacks. Callers get it through getInstance and call init with a Context to start the
 * engine. They then queue tasks with startHttpTask, optionally delayed, or run them with
 * runHttpTask off the main thread. Engine events come back to this class and become per-task
 * timing, listener calls for start, data, success and failure, and logger entries.
 */
package com.zennebex.network;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.zennebex.network.HttpNet.NetError;
import com.zennebex.network.HttpNet.NetState;
import com.zennebex.network.engine.AbstractHttpTask;
import com.zennebex.network.engine.AbstractHttpTask.HttpTaskListener;
import com.zennebex.network.engine.AbstractHttpTaskEngine;
import com.zennebex.network.engine.EngineListener;
import com.zennebex.network.engine.OkHttpEngine;
import com.zennebex.utils.LogUtils;

public class HttpTaskManager implements EngineListener {
    private static final String LOG_TAG = "HttpTaskManager";

    private final static int ENGINE_DEFAULT = 0;

    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static HttpTaskManager sInstance = null;
    private int mEngineType = ENGINE_DEFAULT;

    /**
     * Built once in the constructor from newEngine, which always returns a new object, so the null
     * checks in the name getters do not fire after construction.
     */
    private final AbstractHttpTaskEngine mEngine;

    private HttpTaskManager() {
        mEngine = newEngine();
        // Registering this manager as the listener routes every engine callback below to the
        // task's listener and logger.
        mEngine.setEngineListener(this);
    }

    /**
     * Always builds an OkHttpEngine; the engine type is only written to the debug log.
     */
    private AbstractHttpTaskEngine newEngine() {
        LogUtils.d(LOG_TAG, "newEngine:" + mEngineType);

        return new OkHttpEngine();
    }

    /**
     * The method is synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized HttpTaskManager getInstance() {
        if (null == sInstance) {
            sInstance = new HttpTaskManager();
        }
        return sInstance;
    }

    public String getEngineName() {
        return (mEngine == null) ? "NaN" : mEngine.getName();
    }

    public String getEngineDisplayName() {
        return (mEngine == null) ? "NaN" : mEngine.getDisplayName();
    }

    public void init(Context context) {
        mEngine.startEngine(context);
    }

    /**
     * Same as the two-argument form with a delay of 0.
     */
    public void startHttpTask(final AbstractHttpTask httpTask) {
        mEngine.performHttpTask(httpTask, 0);
    }

    public void startHttpTask(final AbstractHttpTask httpTask, final long delayTime) {
        mEngine.performHttpTask(httpTask, delayTime);
    }

    /**
     * Uses the engine's runHttpTask rather than performHttpTask. It compares the calling thread's
     * Looper with the main Looper and throws IllegalStateException on the main thread.
     */
    public void runHttpTask(final AbstractHttpTask httpTask) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("You should not run the http task on main thread!");
        }
        mEngine.runHttpTask(httpTask, 0);
    }

    /**
     * A null task is ignored; otherwise cancelling is left to the task itself.
     */
    public void cancelHttpTask(final AbstractHttpTask httpTask) {
        if (httpTask != null) {
            httpTask.cancel();
        }
    }

    @Override
    public void onTaskStart(AbstractHttpTaskEngine engine, AbstractHttpTask task) {

    }

    /**
     * Stamps the start time that onDownloadComplete subtracts from the end time, then tells the
     * listener and logger that the request began.
     */
    @Override
    public void onTaskSetup(AbstractHttpTaskEngine engine, AbstractHttpTask task) {
        task.setStartTime(System.currentTimeMillis());
        HttpTaskListener listener = task.getListener();
        if (listener != null) {
            listener.onTaskStart(task.getTaskId());
        }
        task.getLogger().logRequestStart(task.getUrl());
    }

    @Override
    public void onConnectResponse(AbstractHttpTaskEngine engine, AbstractHttpTask task, int statusCode) {
        task.getLogger().logResponse();
    }

    /**
     * The listener receives the engine's NetError, while the logger receives the underlying
     * Throwable.
     */
    @Override
    public void onError(AbstractHttpTaskEngine engine, AbstractHttpTask task, NetError error, Throwable cause) {
        HttpTaskListener listener = task.getListener();
        if (listener != null) {
            listener.onTaskFail(task.getTaskId(), error);
        }
        task.getLogger().logError(cause);
    }

    @Override
    public void onUploadData(AbstractHttpTaskEngine engine, AbstractHttpTask task, long uploaded, long total) {

    }

    @Override
    public void onUploadComplete(AbstractHttpTaskEngine engine, AbstractHttpTask task, boolean result) {

    }

    /**
     * Each chunk goes to the listener before its length is added to the task's received byte
     * count; result is not read here.
     */
    @Override
    public void onDownloadData(AbstractHttpTaskEngine engine, AbstractHttpTask task, byte[] buffer, int length, boolean result) {
        HttpTaskListener listener = task.getListener();
        if (listener != null) {
            listener.onReceivedData(buffer, length);
        }
        task.increaseReceivedDataLen(length);
    }

    /**
     * Cost is the end time minus the start time set in onTaskSetup, so a start of 1500 and an end
     * of 1720 logs 220. onTaskSuccess fires only when result is true. The cancel flag is not read,
     * and the logger is finished either way.
     */
    @Override
    public void onDownloadComplete(AbstractHttpTaskEngine engine, AbstractHttpTask task, boolean result, boolean cancel) {
        task.setEndTime(System.currentTimeMillis());
        Log.d(LOG_TAG,
                "task <<" + task.getUrl() + " >> cost time:"
                + (task.getEndTime() - task.getStartTime()) + " result:" + result);
        HttpTaskListener listener = task.getListener();

        if (listener != null && result) {
            listener.onTaskSuccess(task.getTaskId());
        }
        task.getLogger().logFinished();
    }

    @Override
    public void onDownloadStart(AbstractHttpTaskEngine engine, AbstractHttpTask task, boolean resume) {

    }

    @Override
    public void onConnectionStateChanged(AbstractHttpTaskEngine engine, AbstractHttpTask task, NetState state) {
        // Only the connected state reaches the logger; other states are ignored.
        if (state == NetState.STATE_CONNECTED) {
            task.getLogger().logConnected();
        }
    }

}
