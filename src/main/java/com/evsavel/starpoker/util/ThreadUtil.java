package com.evsavel.starpoker.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：后台任务、排队任务和主线程任务
 */
public class ThreadUtil {
    private static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private static final ExecutorService queuedExecutor = Executors.newSingleThreadExecutor();
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

    public static ExecutorService getQueuedExecutor() {
        return queuedExecutor;
    }

    public static void async(Runnable r) {
        cachedExecutor.execute(r);
    }

    public static void asyncQueued(Runnable r) {
        queuedExecutor.execute(r);
    }

    /**
     * Always posted, also from the main thread: callers such as IMChat.start hand over a callback
     * that must run after their own caller has kept the result.
     */
    public static void ui(Runnable r) {
        uiHandler.post(r);
    }

    public static void ui(Runnable r, long delayMillis) {
        uiHandler.postDelayed(r, delayMillis);
    }
}
