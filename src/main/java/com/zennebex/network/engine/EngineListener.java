/*
 * Callbacks that an engine invokes while it runs an AbstractHttpTask. Every method receives both
 * the engine and the task, and together they cover setup, start, connection response, download and
 * upload progress, completion, errors and connection-state changes.
 */
package com.zennebex.network.engine;

import com.zennebex.network.HttpNet;

public interface EngineListener {
	
    void onTaskStart(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask);

    void onDownloadData(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, byte[] data, int len, boolean isRecyle);

    void onDownloadStart(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, boolean isResume);

    void onConnectResponse(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, int code);

    void onTaskSetup(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask);

    void onDownloadComplete(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, boolean result, boolean isStop);

    void onUploadComplete(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, boolean result);

    /**
     * Carries both the library's NetError classification and the Throwable behind it.
     */
    void onError(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, HttpNet.NetError error, Throwable exception);

    void onUploadData(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, long uploadSize, long sendSize);

    void onConnectionStateChanged(AbstractHttpTaskEngine engine, AbstractHttpTask httpTask, HttpNet.NetState state);
}
