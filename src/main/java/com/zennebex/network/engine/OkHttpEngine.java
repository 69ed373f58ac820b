/*
 * Runs HTTP tasks over connections opened by an OkHttpClient, either queued on a thread pool or on
 * the caller's thread, and reports each phase to the inherited listener. executeHttpTask drives
 * one task in order: setup, a response-cache read for GET requests, connect, upload of the POST
 * body, then download of the response, writing it to the cache when allowed. A volatile running
 * flag and each task's cancel flag are checked at several points, so stopping or cancelling ends
 * the work at the next check rather than at once. Every task finishes with its connection
 * disconnected and its status set to FINISHED.
 */
package com.zennebex.network.engine;

import android.content.Context;
import android.util.Log;

import com.zennebex.network.HttpNet;
import com.zennebex.network.cache.ResponseCache;
import com.zennebex.network.configmgr.CommonConfig;
import com.zennebex.okhttp.OkHttpClient;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.ThreadUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;

public class OkHttpEngine extends AbstractHttpTaskEngine {
    // log
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = OkHttpEngine.class.getSimpleName();

    /**
     * Return codes of executeHttpTask; success also covers tasks skipped because of a stop or a
     * cancel.
     */
    public static final int EXCUTE_TASK_SUCCESS = 1;
    public static final int EXCUTE_TASK_ERROR = 2;

    private static final int MAX_THREAD_DEFAULT = 4;

    /**
     * Written under mLock but read without it by worker threads; volatile makes a stop visible to
     * them at their next check.
     */
    private volatile boolean mIsRunning = false;

    private final Object mLock = new Object();

    private ExecutorService mThreadPool = null;

    private OkHttpClient mClient;
    /**
     * 16 * 1024 = 16384 bytes per read, for both cache reads and network reads; a 40000-byte body
     * needs at least three reads (16384 + 16384 + 7232).
     */
    private int mBufferSize = 16 * 1024;


    private HttpTaskEngineHelper mEngineHelper;
    public OkHttpEngine(){
        mThreadPool = ThreadUtil.getQueuedExecutor();
        mClient = new OkHttpClient();
        mEngineHelper = new HttpTaskEngineHelper(this);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void startEngine(Context context) {
        // The base class starts first, and only then is the flag raised, so tasks see the engine
        // as running only after that setup.
        super.startEngine(context);
        synchronized (mLock) {
            mIsRunning = true;
        }
    }

    /**
     * Running tasks are not interrupted; they stop at their next mIsRunning check, and tasks run
     * after this return success at once without any network work.
     */
    public void stopEngine() {

        synchronized (mLock) {
            mIsRunning = false;
        }
    }

    /**
     * Needs the task's connection to be set already, so it runs only after setConnection in
     * executeHttpTask. addRequestProperty adds values, so a header name already present gains a
     * second value.
     */
    private void addHeaders(AbstractHttpTask httpTask) {
        Map<String, String> headerMap = httpTask.getHeaders();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            httpTask.getConnection().addRequestProperty(key, value);
        }
    }

    /**
     * 读取response cache，找到缓存则通知缓存回调
     *
     * @return true 已经找到缓存
     */
    public boolean readFromResponseCache(final AbstractHttpTask httpTask) {

        // Checks run cheapest first: the global switch, then the per-task flag, then the method,
        // because only GET responses are ever cached.
        if (!CommonConfig.CacheConfig.enable) {
            LogUtils.d(LOG_TAG, "readFromResponseCache global disable");
            return false;
        }

        final String url = httpTask.getUrl();

        if (!httpTask.isResponseCacheEnabled()) {
            LogUtils.d(LOG_TAG, "readFromResponseCache cache disable for:"
                    + url);
            return false;
        }

        if (httpTask.getMethod() != HttpNet.HttpMethod.METHOD_GET) {
            LogUtils.d(LOG_TAG, "readFromResponseCache request method not get");
            return false;
        }

        ResponseCache cache = ResponseCache.defaultCache();
        if (cache == null) {
            LogUtils.e(LOG_TAG, "response cache null");
            return false;
        }
        // A null reader means no usable entry for this URL and TTL, which is counted as a miss.
        ResponseCache.CacheReader reader = cache.beginReadCache(url, httpTask.getCacheTtl());
        if (reader == null) {
            LogUtils.e(LOG_TAG, "response cache reader null");
            cache.missCount++;
            return false;
        }
        // The true flag marks the data as coming from the cache, both here and in each
        // onDownloadData call below.
        if (mListener != null) {
            mListener.onDownloadStart(this, httpTask, true);
        }

        try {
            byte[] buffer = new byte[mBufferSize];
            int bytes;

            // Stops on any result of zero or less, not only -1; each chunk goes to the listener
            // using the same reused buffer, so a listener must copy the bytes it keeps.
            while ((bytes = reader.read(buffer)) > 0) {
                // from cache
                if (mListener != null) {
                    mListener.onDownloadData(this, httpTask, buffer, bytes, true);
                }
            }

            if (DEBUG) {
                LogUtils.d(LOG_TAG, "read from cache successfully url:"
                        + url);
            }

            cache.hitCount++;
            httpTask.setHitResponseCache(true);
        } catch (Throwable e) {
            try {
                // 删除该cache key
                cache.removeCache(httpTask.getUrl());
                if (DEBUG) {
                    LogUtils.d(LOG_TAG, "read from cache failed url:"
                            + url);
                    e.printStackTrace();
                }
            } finally {
                cache.endReadCache(reader);
            }
            return false;
        }

        cache.endReadCache(reader);

        return true;
    }
    /**
     * An HttpEntity wins over raw content; a task with neither gives 0. For 1000 bytes of content
     * and no entity this returns 1000, sent as Content-Length "1000".
     */
    private long getDataLength(AbstractHttpTask httpTask) {
        long dataLength = 0;
        // get post data length
        HttpEntity entity = httpTask.getHttpEntity();
        if (entity != null) {
            dataLength = entity.getContentLength();
        } else {
            byte[] content = httpTask.getContent();
            if (content != null) {
                dataLength = content.length;
            }
        }
        return dataLength;
    }

    private int executeHttpTask(AbstractHttpTask httpTask) {
        HttpURLConnection conn = null;
        int result = EXCUTE_TASK_ERROR;
        try {
            if (mListener != null) {
                mListener.onTaskStart(this, httpTask);
            }
            httpTask.onSetup();
            if (mListener != null) {
                mListener.onTaskSetup(this, httpTask);
            }
            // A stop or cancel noticed after setup counts as success, so no error is reported for
            // it.
            if (!mIsRunning || httpTask.isCancel()) {
                result = EXCUTE_TASK_SUCCESS;
                return result;
            }
            Log.d(BaseActivity.XS,"OKHTTP:url"+httpTask.getUrl()+"------------->content:"+httpTask.getContent());
            URL url = new URL(httpTask.getUrl());

            // 读cache
            if (readFromResponseCache(httpTask)) { // cache命中
                if (mListener != null) {
                    mListener.onDownloadComplete(this, httpTask, true, true);
                }

                result = EXCUTE_TASK_SUCCESS;
                return result;
            }
            conn = mClient.open(url);
            conn.setConnectTimeout(httpTask.getConnectionTimeOut());
            conn.setReadTimeout(httpTask.getReadTimeOut());
            boolean gzipData = false;

            // Reads the request's own headers, not the response: a Content-Encoding with gzip
            // means the POST body will be compressed while it is written.
            String contentEnc = httpTask.getHeaders().get("Content-Encoding");
            if (contentEnc != null && contentEnc.contains("gzip")) {
                gzipData = true;
            }

            // The flags are checked again because the cache read and the connection setup take
            // time; if the task is stopped here, the connection is never attached and the later
            // blocks are skipped.
            if (mIsRunning && !httpTask.isCancel()) {
                httpTask.setConnection(conn);

                //  是否是post方法
                if (httpTask.getMethod() == HttpNet.HttpMethod.METHOD_POST) {
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    // The compressed size is not known ahead, so Content-Length is sent only for a
                    // plain body; a gzip body goes out without one.
                    if (!gzipData) {
                        conn.setRequestProperty("Content-Length", String.valueOf(getDataLength(httpTask)));
                    }
                }
                addHeaders(httpTask);

                if (mListener != null) {
                    mListener.onConnectionStateChanged(this, httpTask, HttpNet.NetState.STATE_CONNECTING);
                }
                conn.connect();
                if (mListener != null) {
                    mListener.onConnectionStateChanged(this, httpTask, HttpNet.NetState.STATE_CONNECTED);
                }
            }
            // Runs only after connect(); a failed upload ends the task as an error before any
            // response code is read.
            if (mIsRunning && !httpTask.isCancel() &&
                    httpTask.getMethod() == HttpNet.HttpMethod.METHOD_POST) {
                if (!uploadData(httpTask, gzipData)) {

                    // upload failed
                    if (mListener != null) {
                        mListener.onUploadComplete(this, httpTask, false);
                    }
                    result = EXCUTE_TASK_ERROR;
                    return result;
                }

                if (mListener != null) {
                    mListener.onUploadComplete(this, httpTask, true);
                }
            }

            Log.d(BaseActivity.XS,"OKHTTP:url"+httpTask.getUrl()+"------------->HttpEntity:"+httpTask.getHttpEntity());
            if (mIsRunning && !httpTask.isCancel()) {
                // Opens the response, and throws if the server cannot be reached, so the catch
                // blocks below turn this into a listener error.
                int eventCode = conn.getResponseCode();
                httpTask.setHttpCode(eventCode);
                Log.w(LOG_TAG, "eventCode:" + eventCode);
                if (mIsRunning && !httpTask.isCancel()) {
                    if (mListener != null) {
                        mListener.onConnectResponse(this, httpTask, eventCode);
                    }

                    // 200 / support HttpRange
                    if (eventCode == HttpURLConnection.HTTP_OK ||
                            eventCode == 206) {
                        // download
                        if (mListener != null) {
                            mListener.onDownloadStart(this, httpTask, false);
                        }

                        if (downloadData(httpTask)) {

                            if (mListener != null) {
                                mListener.onDownloadComplete(this, httpTask, true, false);
                            }

                            result = EXCUTE_TASK_SUCCESS;
                        } else {
                            if (mListener != null) {
                                mListener.onDownloadComplete(this, httpTask, false, false);
                            }
                            result = EXCUTE_TASK_ERROR;
                            return result;
                        }
                    } else if (eventCode == 404 ||
                            eventCode == 500 ||
                            eventCode == 503) {
                        if (mListener != null) {
                            // error
                            mListener.onError(this, httpTask,
                                    HttpNet.NetError.ERROR_IO,
                                    new Throwable("svr err:" + eventCode));
                        }

                    } else {
                        // unknown error
                        if (mListener != null) {
                            mListener.onError(this, httpTask,
                                    HttpNet.NetError.ERROR_UNKNOWN,
                                    new Throwable("unknown code:" + eventCode));
                        }
                    }

                }

            }
            result = EXCUTE_TASK_SUCCESS;
        } catch (MalformedURLException e) {
            Log.w(LOG_TAG, "executeHttpTask MalformedURLException", e);
            if (mListener != null) {
                mListener.onError(this, httpTask, HttpNet.NetError.ERROR_MALFORMEDURL,
                        new Throwable("url err"));
            }
        } catch (SocketTimeoutException e) {
            Log.w(LOG_TAG, "executeHttpTask SocketTimeoutException", e);
            if (mListener != null) {
                mListener.onError(this, httpTask, HttpNet.NetError.ERROR_CONNECT_TIMEOUT,
                        new Throwable("timeout"));
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "executeHttpTask IOException", e);
            if (mListener != null) {
                mListener.onError(this, httpTask, HttpNet.NetError.ERROR_IO,
                        new Throwable("ioe:" + e.getMessage()));
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "executeHttpTask Exception", e);
            if (mListener != null) {
                // unknown error
                mListener.onError(this, httpTask, HttpNet.NetError.ERROR_UNKNOWN, e);
            }
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable e) {
                }
                if (mListener != null) {
                    mListener.onConnectionStateChanged(this, httpTask, HttpNet.NetState.STATE_DISCONNECT);
                }
            }
            httpTask.setStatus(AbstractHttpTask.Status.FINISHED);
        }
        return result;
    }


    /**
     * Writes the entity or the raw content to the connection, through a GZIPOutputStream when
     * gzipData is set, and returns false after reporting ERROR_UPLOAD if an IOException occurs.
     */
    private boolean uploadData(AbstractHttpTask httpTask, boolean gzipData) {

        DataOutputStream out = null;
        GZIPOutputStream gzipOut = null;
        HttpEntity entity = null;
        try {
            HttpURLConnection conn = httpTask.getConnection();
            // get post data length
            long dataLength = getDataLength(httpTask);

            if (!gzipData) {
                out = new DataOutputStream(conn.getOutputStream());
            } else {
                out = new DataOutputStream(conn.getOutputStream());
                gzipOut = new GZIPOutputStream(out);
            }

            entity = httpTask.getHttpEntity();
            if (entity != null) {
                if (!gzipData) {
                    entity.writeTo(out);
                    out.flush();
                } else {
                    entity.writeTo(gzipOut);
                    gzipOut.flush();
                    // finish() writes the gzip trailer; without it the server would receive a
                    // truncated stream.
                    gzipOut.finish();
                }

            } else {
                byte[] content = httpTask.getContent();
                if (content != null) {
                    if (!gzipData) {
                        out.write(content);
                        out.flush();
                    } else {
                        gzipOut.write(content);
                        gzipOut.flush();
                        gzipOut.finish();
                    }
                }
            }

            if (mIsRunning && !httpTask.isCancel()) {
                if (mListener != null) {
                    // Progress is reported once, with the full length as both sent and total, only
                    // after the whole body is written.
                    mListener.onUploadData(this, httpTask, dataLength, dataLength);
                }
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "upload IOException", e);
            if (mListener != null) {
                mListener.onError(this, httpTask, HttpNet.NetError.ERROR_UPLOAD,
                        new Throwable("upload err"));
            }
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "upload IOException", e);
                }
            }
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "upload IOException", e);
                }
            }
        }

        return true;
    }

    /**
     * Returns the default cache only when the global switch is on, the method is GET and the task
     * allows caching; otherwise, or when no cache exists, it returns null, which turns off cache
     * writing in downloadData.
     */
    public ResponseCache needWriteCache(AbstractHttpTask httpTask) {

        if (!CommonConfig.CacheConfig.enable) {
            LogUtils.d(LOG_TAG, "needWriteCache, global disable");
            return null;
        }

        if (httpTask.getMethod() != HttpNet.HttpMethod.METHOD_GET) {
            LogUtils.d(LOG_TAG, "needWriteCache, method not get, no need");
            return null;
        }

        if (!httpTask.isResponseCacheEnabled()) {
            LogUtils.d(LOG_TAG, "Write cache,  cache disable for:"
                    + httpTask.getUrl());
            return null;
        }


        ResponseCache cache = ResponseCache.defaultCache();
        if (cache == null) {
            return null;
        }
        return cache;
    }

    /**
     * Streams the response body to the listener and, for cacheable GET tasks, into a cache writer
     * at the same time; it returns false only on an IOException.
     */
    private boolean downloadData(AbstractHttpTask httpTask) {

        ResponseCache cache = needWriteCache(httpTask);

        InputStream is = null;
        InputStream content = null;
        ResponseCache.CacheWriter cacheWriter = null;

        try {
            HttpURLConnection conn = httpTask.getConnection();

            is = conn.getInputStream();

            if (is != null) {
                byte[] buffer = null;
                int bytes = -1;
                if (mIsRunning && !httpTask.isCancel()) {
                    buffer = new byte[mBufferSize];
                    boolean gzipContent = false;
                    // Unlike the upload path, this checks the response header, so a gzip body is
                    // inflated before it reaches the listener or the cache.
                    String contentEnc = conn.getHeaderField("Content-Encoding");
                    if (contentEnc != null && contentEnc.contains("gzip")) {
                        gzipContent = true;
                    }


                    if (cache != null) {
                        cacheWriter = cache.beginWriteCache(httpTask.getUrl(), httpTask.getCacheTtl());
                    }

                    if (gzipContent) {
                        content = new GZIPInputStream(is);
                    } else {
                        content = is;
                    }

                    boolean stopped = false;
                    // The flags are checked after each read, so a stop takes effect within one
                    // buffer of up to 16384 bytes.
                    while ((bytes = content.read(buffer)) != -1) {
                        if (!mIsRunning || httpTask.isCancel()) {
                            // is not running or task is cancelled
                            stopped = true;
                            break;
                        }
                        if (mListener != null) {
                            mListener.onDownloadData(this, httpTask, buffer, bytes, false);
                        }
                        if (cacheWriter != null) {
                            cacheWriter.write(buffer, 0, bytes);
                        }
                    }


                    // The writer is ended before removal so that a partial entry from a stop can
                    // be dropped; a complete read keeps the entry.
                    if (cache != null) {
                        cache.endWriteCache(cacheWriter);
                        if (stopped) {
                            // An incomplete body must not stay in the cache.
                            cache.removeCache(httpTask.getUrl());
                        }
                    }

                }
            }

            return true;
        } catch (IOException e) {
            Log.w(LOG_TAG, "download IOException", e);

            if (mListener != null) {
                mListener.onError(this, httpTask, HttpNet.NetError.ERROR_DOWNLOAD,
                        new Throwable("dld_ioe"));
            }

            // 下载失败，删除该cache内容
            if (cache != null) {
                cache.removeCache(httpTask.getUrl());
            }

            return false;
        } finally {
            // 只关闭最外层的流
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "download close IOException", e);
                }
            } else if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "download close IOException", e);
                }
            }
        }
    }


    @Override
    public void performHttpTask(AbstractHttpTask httpTask, long delayed) {
        if (httpTask == null) {
            return;
        }

        AbstractHttpTask.Status status = httpTask.getStatus();
        // Only RUNNING and FINISHED are rejected, so any other status is allowed to run.
        if (status != AbstractHttpTask.Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        // Marked RUNNING before it is queued, so calling again with the same task throws even
        // while it is still waiting for a thread.
        httpTask.setStatus(AbstractHttpTask.Status.RUNNING);
        TaskRunnable taskRunnable = new TaskRunnable(this, httpTask, delayed);
        mThreadPool.execute(taskRunnable);
    }

    @Override
    public void runHttpTask(AbstractHttpTask httpTask, long delayed) {
        if (httpTask == null) {
            return;
        }

        AbstractHttpTask.Status status = httpTask.getStatus();
        if (status != AbstractHttpTask.Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        httpTask.setStatus(AbstractHttpTask.Status.RUNNING);
        new TaskRunnable(this, httpTask, delayed).run();
    }

    /**
     * 返回网络引擎的名称
     */
    @Override
    public String getDisplayName() {
        return "OkHttp";
    }

    /**
     * 返回网络引擎的内部名称
     */
    @Override
    public String getName() {
        return "okhttp";
    }

    /**
     * Static so it holds the engine only through mEngine; it waits for the delay and then runs the
     * task on whatever thread calls run().
     */
    protected static class TaskRunnable implements Runnable {

        private final OkHttpEngine mEngine;
        private final AbstractHttpTask mHttpTask;
        private final long mDelayTime;

        public TaskRunnable(OkHttpEngine engine, AbstractHttpTask httpTask, long delayTime) {
            mEngine = engine;
            mHttpTask = httpTask;
            mDelayTime = delayTime;
        }

        @Override
        public void run() {

            // A delay of 0 runs at once; if the sleep is interrupted, the interrupt is logged and
            // the task still runs early.
            if (mDelayTime != 0) {
                try {
                    Thread.sleep(mDelayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (mEngine != null && mHttpTask != null) {

                mEngine.executeHttpTask(mHttpTask);
            }
        }
    }
}
