/*
 * Base class for HTTP requests whose JSON responses subclasses parse, with an optional file cache
 * keyed by a hash of the URL. The constructor installs a HttpTaskListener on AbstractHttpTask.
 * onTaskStart may serve cached data first and opens a buffer. onReceivedData appends bytes to it,
 * onTaskSuccess decodes the bytes and calls parseResult, and onTaskFail maps the NetError to a
 * code and can fall back to the cache. Outcomes reach the HttpRequestListener through success,
 * failed and successCache. They are posted to the Handler when one is set and suppressed once the
 * task is cancelled. Cache flags must be set before the task starts, because the listener reads
 * them during the run.
 */
package com.zennebex.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zennebex.network.cache.ResponseCache;
import com.zennebex.network.engine.AbstractHttpTask;
import com.zennebex.utils.LogUtils;
import com.zennebex.utils.Utils;
import com.evsavel.starpoker.util.Env;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class HttpRequestTask extends AbstractHttpTask {

    private static final boolean DEBUG = true;
    private static final String TAG = "HttpRequestTask";

    protected final String JSON_RETCODE = "retCode";
    protected final String JSON_RETMSG  = "retMsg";
    protected final String JSON_DATA 	= "data";

    public static String BaseUrl;
    public static final String PayBaseUrl = "http://"+ Env.getServerAddressPay();
    public static String UploadHeadUrl    = Env.getUploadHeadAddress();


    /**
     * Holds ERROR_SUCEESS, a failure code, or 0 (the int default) before the task ends;
     * HttpTaskLogger reads it through getErrorCode.
     */
    private int mErrorCode;

    private boolean mIsReadCache;			// 是否需要读取缓存
    private boolean mIsWriteCache;			// 是否需要存储缓存
    private boolean mIsReadCacheIfFailed;	// 是否当网络失败时用缓存替代

    /**
     * Asset file name that readCache falls back to when no cached file exists for the URL.
     */
    private String mDefaultCacheFile;	// 默认缓存文件

    private boolean mOnlyLoadCache;
    /**
     * Set just before the cancel in onTaskStart. A cache callback already posted to the handler
     * still runs even though the task now reports itself cancelled.
     */
    private boolean mIsCancelForLoadCache;

    private Handler mHandler;

    /**
     * Response buffer: created in onTaskStart, filled by onReceivedData, and released by
     * closeStreams at the end of onTaskSuccess.
     */
    private ByteArrayOutputStream mByteArrayOutputStream;
    private DataOutputStream mDataOutputStream;

    protected HttpRequestListener mListener;

    private AbstractHttpTask.HttpTaskListener mHttpTaskListener;

    static {
        BaseUrl = Env.getHttpApiServerBase();
    }

    public HttpRequestTask(Context context) {
        super(context);

        // add listener
        mHttpTaskListener = new HttpTaskListener() {
            // Runs before any response data, so a cached result can reach the listener ahead of
            // the network result.
            @Override
            public void onTaskStart(final int requestType) {
                onRequestStart();

                if (mIsReadCache)
                {
                    String url 		= getUrl();
                    String cacheKey = Utils.hashKey(url);
                    readCache(requestType ,cacheKey);
                }

                if (mOnlyLoadCache)
                {
                    // The flag must be set before cancel so that the posted successCache runnable
                    // passes its check.
                    mIsCancelForLoadCache = true;
                    cancel();
                }

                // Fresh buffers for each start; before this point onReceivedData finds a null
                // stream and drops the data.
                mByteArrayOutputStream = new ByteArrayOutputStream();
                mDataOutputStream = new DataOutputStream(mByteArrayOutputStream);

            }

            @Override
            public void onTaskFail(final int requestType, HttpNet.NetError error) {
                int errorCode;
                // Example: ERROR_CONNECT_TIMEOUT is neither of the two special values, so it
                // becomes ERROR_NET_FAILED (3).
                if (error == HttpNet.NetError.ERROR_MALFORMEDURL)
                {
                    errorCode = HttpTaskErrorCode.ERROR_URL;
                }
                else if (error == HttpNet.NetError.ERROR_UNKNOWN)
                {
                    errorCode = HttpTaskErrorCode.ERROR_UNKONW;
                }

                else
                {
                    errorCode = HttpTaskErrorCode.ERROR_NET_FAILED;
                }

                // Stored before the callbacks so that the log line in failed and any listener
                // calling getErrorCode see the new code.
                mErrorCode = errorCode;
                onRequestEnd(errorCode, getHttpCode());

                // A cache fallback is delivered before the failure, so a cache listener can get
                // onCacheSuccess followed by onFailed.
                if (mIsReadCacheIfFailed)
                {
                    String url 		= getUrl();

                    String cacheKey = Utils.hashKey(url);
                    readCache(requestType,cacheKey);
                }

                failed(requestType, errorCode);
            }

            @Override
            public void onTaskSuccess(final int requestType) {
                mErrorCode = HttpTaskErrorCode.ERROR_SUCEESS;
                // onRequestEnd runs before parsing, so it reports a success code even if parsing
                // later fails.
                onRequestEnd(mErrorCode, getHttpCode());

                try
                {
                    // The whole body is decoded as UTF-8; an exception here or inside parseResult
                    // ends in ERROR_CONVERT_DATA.
                    String jsonStr = new String(
                            mByteArrayOutputStream.toByteArray(), "UTF-8");

                    // A false result becomes ERROR_PARSE_DATA, and the ResponseCache entry for
                    // this URL is removed.
                    if (!parseResult(jsonStr,false))
                    {
                        mErrorCode = HttpTaskErrorCode.ERROR_PARSE_DATA;
                        failed(requestType, mErrorCode);

                        clearRespCache();
                    }
                    else
                    {
                        success(requestType);
                        // The cache is written only after a successful parse and listener notice,
                        // so a response that failed to parse is never stored.
                        if (mIsWriteCache)
                        {
                            saveCache(jsonStr);
                        }
                    }

                } catch (Exception e)
                {
                    mErrorCode = HttpTaskErrorCode.ERROR_CONVERT_DATA;
                    failed(requestType, mErrorCode);

                    if(DEBUG) e.printStackTrace();

                    clearRespCache();
                }
                finally
                {
                    // Releases the buffer whether parsing succeeded, returned false or threw.
                    closeStreams();
                }
            }

            // Removes the default ResponseCache entry keyed by the raw URL. This is separate from
            // the hashed-key file that saveCache writes.
            public void clearRespCache() {
                String url 		= getUrl();
                LogUtils.d(TAG,"clearRespCache : "+url);
                ResponseCache cache = ResponseCache.defaultCache();
                if( null != cache) {
                    cache.removeCache(url);
                }
            }

            @Override
            public void onReceivedData(byte[] data, int length) {
                try {
                    // The stream is null outside a start-to-success span, and bytes received then
                    // are dropped; write errors are only printed.
                    if (mDataOutputStream != null)
                    {
                        mDataOutputStream.write(data, 0, length);
                    }
                } catch (IOException e) {
                    if(DEBUG) e.printStackTrace();
                }
            }
        };

        // Goes to the base class's HttpTaskListener slot, which is a different overload from this
        // class's setListener for HttpRequestListener.
        super.setListener(mHttpTaskListener);
    }

    public void setWriteCache(boolean isWriteCache) {
        mIsWriteCache = isWriteCache;
    }

    public void setReadCache(boolean isReadCache) {
        mIsReadCache = isReadCache;
    }

    public void setReadCacheIfFailed(boolean isReadCacheIfFailed) {
        mIsReadCacheIfFailed = isReadCacheIfFailed;
    }

    public boolean isWriteCache() {
        return mIsWriteCache;
    }

    public boolean isReadCache() {
        return mIsReadCache;
    }

    public boolean isReadCacheIfFailed() {
        return mIsReadCacheIfFailed;
    }

    public void setDefaultCacheFile(String defaultCacheFile) {
        mDefaultCacheFile = defaultCacheFile;
    }

    /**
     * When true, onTaskStart cancels the network request right after the optional cache read;
     * without setReadCache(true) nothing is delivered at all.
     */
    public void setOnlyLoadCache(boolean onlyLoadCache) {
        mOnlyLoadCache = onlyLoadCache;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setListener(HttpRequestListener listener) {
        mListener = listener;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Only listeners of this subtype receive cache results, because successCache checks with
     * instanceof.
     */
    public interface HttpRequestCacheListener extends HttpRequestListener {
        void onCacheSuccess(int requestType);
    }

    protected void onRequestStart() {
    }

    /**
     * Hook called with the result code and HTTP status before the response is parsed or any
     * listener is notified.
     */
    protected void onRequestEnd(int errorCode, int statusCode) {
    }

    /**
     * Must return true when the JSON was usable. isFromCache tells a cache read from a network
     * read. A throw counts as ERROR_CONVERT_DATA on the network path and is ignored on the cache
     * path.
     */
    protected abstract boolean parseResult(String jsonStr,boolean isFromCache);

    protected void closeStreams() {
        try {
            if (mByteArrayOutputStream != null) {
                mByteArrayOutputStream.close();
                mByteArrayOutputStream = null;
            }

            if (mDataOutputStream != null) {
                mDataOutputStream.close();
                mDataOutputStream = null;
            }
        } catch (Exception e) {
            if(DEBUG) e.printStackTrace();
        }
    }

    /**
     * Cancellation is checked before posting and again when the runnable runs, so a cancel in
     * between suppresses the callback; without a Handler the listener runs on the calling thread.
     */
    protected void success(final int requestType) {
        Log.d(TAG, getClass().getSimpleName() + " success");
        if (mListener != null)
        {
            if(!isCancel()) {
                if(mHandler != null) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mListener != null && !isCancel()) {
                                mListener.onSuccess(requestType);
                            }
                        }
                    });

                } else {
                    mListener.onSuccess(requestType);
                }
            }

        }
    }

    /**
     * Outer check: the callback is delivered only if the task is not cancelled and no cache-only
     * cancel has happened yet.
     */
    protected void successCache(final int requestType) {
        Log.d(TAG, getClass().getSimpleName() + " successCache");
        if (mListener != null && mListener instanceof HttpRequestCacheListener)
        {
            if(!isCancel() && !mIsCancelForLoadCache) {

                final HttpRequestCacheListener listener = (HttpRequestCacheListener) mListener;

                if(mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the outer check, this also lets the callback through after a
                            // cancel that came from setOnlyLoadCache.
                            if(!isCancel() || mIsCancelForLoadCache) {
                                listener.onCacheSuccess(requestType);
                            }
                        }
                    });

                } else {
                    listener.onCacheSuccess(requestType);
                }
            }

        }
    }

    /**
     * Same two-stage cancel check as success; the error code is captured by the runnable, so a
     * later change to mErrorCode does not affect it.
     */
    private void failed(final int requestType, final int errorCode) {
        Log.d(TAG, getClass().getSimpleName() + " failed: httpCode=" + getHttpCode() + " errorCode=" + getErrorCode());
        if (mListener != null)
        {
            if (!isCancel()) {
                if(mHandler != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null && !isCancel())
                                mListener.onFailed(requestType, errorCode);
                        }
                    });
                } else {
                    mListener.onFailed(requestType, errorCode);
                }
            }

        }
    }

    /**
     * Writes the raw JSON under the hashed URL, the same key onTaskStart and onTaskFail pass to
     * readCache.
     */
    private void saveCache(String jsonStr) {
        String url 		= getUrl();
        String cacheKey = Utils.hashKey(url);
        Utils.writeStringToFile(getContext(), cacheKey, jsonStr);
    }

    /**
     * Prefers the per-URL file and falls back to the default asset. It returns silently when
     * neither yields text, and it signals only when parseResult returns true; exceptions are only
     * printed.
     */
    protected void readCache(final int requestType,String cacheKey) {
        String jsonStr = null;

        if (Utils.isFileExist(getContext(), cacheKey))
        {
            jsonStr = Utils.readStringFromFile(getContext(), cacheKey);
        }
        else if (!TextUtils.isEmpty(mDefaultCacheFile))
        {
            jsonStr = Utils.readStringFromAsset(getContext(), mDefaultCacheFile);
        }

        if (TextUtils.isEmpty(jsonStr)) return;

        if(DEBUG) Log.d(TAG, getClass().getSimpleName() + " readCache:" + jsonStr);

        try
        {
            if (parseResult(jsonStr,true))
            {
                successCache(requestType);
            }
        } catch (Exception e)
        {
            if(DEBUG) e.printStackTrace();
        }
    }
}
