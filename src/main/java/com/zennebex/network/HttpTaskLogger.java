/*
 * Collects timing and outcome data for one AbstractHttpTask and builds a pipe-separated stats line
 * from it. The calls must come in order: logRequestStart decides whether this request is measured
 * and resets the fields, then logDns, logConnected and logResponse record timestamps. logError or
 * logFinished then copies the final state from the task and calls reportRequestLog. Every log call
 * returns at once when mNeedStats is false.
 */
package com.zennebex.network;

import android.text.TextUtils;
import android.util.Log;

import com.zennebex.network.engine.AbstractHttpTask;
import com.zennebex.utils.Constants;
import com.zennebex.utils.Utils;

import java.util.Random;

public class HttpTaskLogger {
    static final String TAG = "HttpTaskLogger";

    static final boolean DEBUG = true;

    /**
     * Error messages are cut to this many characters in logError.
     */
    static final int MAX_ERROR_MSG_LEN = 60;

    /**
     * mDnsTime holds either a positive timestamp or one of these codes, which are zero or
     * negative; reportRequestLog tells them apart by sign. DNS_FROM_SYS itself is never stored,
     * because logDns replaces it with the current time.
     */
    public static final int DNS_FROM_SYS = 0;
    public static final int DNS_FROM_SYS_FAILED = -1;
    public static final int DNS_FROM_APP_CACHE = -2;
    public static final int DNS_FROM_NONE = -3;

    private AbstractHttpTask mHttpTask;
    /**
     * Volatile so that the value set in logRequestStart is visible to log calls made on other
     * threads.
     */
    private volatile boolean mNeedStats;
    private long mRequestStartTime;
    private long mDnsTime = DNS_FROM_NONE;
    private long mConnectedTime;
    private long mResponseTime;
    private long mFinishedTime;
    private int mErrorCode;
    private int mHttpCode;
    private String mUrl;
    private long mDataSize;
    private String mErrorMsg = "";
    private String mSvrIp = "";
    private boolean mIsCacheEnabled;
    private boolean mIsHitCache;

    public HttpTaskLogger(AbstractHttpTask httpTask) {
        mHttpTask = httpTask;
    }

    /**
     * The -1 values mean a phase was not reached, and reportRequestLog passes them through
     * unchanged.
     */
    private void reset() {
        mRequestStartTime = 0;
        mDnsTime = DNS_FROM_NONE;
        mConnectedTime = -1;
        mResponseTime = -1;
        mFinishedTime = -1;
        mDataSize = -1;
        mErrorCode = 0;
        mHttpCode = -1;
        mErrorMsg = "";
        mSvrIp = "";
    }

    /**
     * nextInt(8) yields 0 to 7 and only 1 matches, so about one call in eight returns true; a new
     * Random is created on each call.
     */
    public boolean needSampling() {
        int i = new Random().nextInt(8);

        return (i == 1);
    }

    public void logRequestStart(String url) {

        mUrl = url;
        // Decided once per request; every later log call depends on this value.
        mNeedStats = needStats();

        if(mNeedStats) {
            reset();

            mRequestStartTime = System.currentTimeMillis();

            if(DEBUG) Log.d(TAG, "logRequestStart " + mHttpTask);
        }
    }

    public void logDns(int dnsOrErrorCode) {
        if(!mNeedStats) {
            return;
        }

        // The three non-positive codes are stored as they are, 0 becomes the current timestamp,
        // and any other value is recorded as DNS_FROM_NONE.
        if(dnsOrErrorCode == DNS_FROM_NONE || dnsOrErrorCode == DNS_FROM_APP_CACHE || dnsOrErrorCode == DNS_FROM_SYS_FAILED) {
            mDnsTime = dnsOrErrorCode;

        } else if(dnsOrErrorCode == DNS_FROM_SYS) {
            mDnsTime = System.currentTimeMillis();

        } else {
            mDnsTime = DNS_FROM_NONE;
        }

        if(DEBUG) Log.d(TAG, "logDns " + mHttpTask);
    }

    public void logConnected() {
        if(!mNeedStats) {
            return;
        }

        mConnectedTime = System.currentTimeMillis();

        if(DEBUG) Log.d(TAG, "logConnected " + mHttpTask);
    }

    public void logResponse() {
        if(!mNeedStats) {
            return;
        }

        mResponseTime = System.currentTimeMillis();

        if(DEBUG) Log.d(TAG, "logResponse " + mHttpTask);
    }

    public void logError(Throwable e) {
        if(!mNeedStats) {
            return;
        }

        mFinishedTime = System.currentTimeMillis();
        mErrorCode = HttpTaskErrorCode.ERROR_UNKONW;

        // Tasks that are not HttpRequestTask keep ERROR_UNKONW, because only that class exposes
        // getErrorCode.
        if (mHttpTask instanceof HttpRequestTask)
            mErrorCode = ((HttpRequestTask)mHttpTask).getErrorCode();

        mHttpCode = mHttpTask.getHttpCode();
        mDataSize = mHttpTask.getReceivedDataLen();
        mSvrIp = mHttpTask.getRemoteIp();

        // A null or empty message is recorded as "x"; a 75-character message keeps its first 60
        // characters.
        if(e != null && !TextUtils.isEmpty(e.getMessage())) {
            String tmpMsg = e.getMessage();

            if(tmpMsg.length() > MAX_ERROR_MSG_LEN) {
                tmpMsg = tmpMsg.substring(0, MAX_ERROR_MSG_LEN);
            }

            mErrorMsg = tmpMsg;
        } else {
            mErrorMsg = "x";
        }

        mIsCacheEnabled = mHttpTask.isResponseCacheEnabled();
        mIsHitCache = mHttpTask.isHitResponseCache();

        if(DEBUG) Log.d(TAG, "logError " + mHttpTask);

        reportRequestLog();
    }

    public void logFinished() {
        if(!mNeedStats) {
            return;
        }

        mFinishedTime = System.currentTimeMillis();
        mErrorCode = HttpTaskErrorCode.ERROR_UNKONW;

        if (mHttpTask instanceof HttpRequestTask)
            mErrorCode = ((HttpRequestTask)mHttpTask).getErrorCode();

        mHttpCode = mHttpTask.getHttpCode();
        mDataSize = mHttpTask.getReceivedDataLen();
        mSvrIp = mHttpTask.getRemoteIp();
        mIsCacheEnabled = mHttpTask.isResponseCacheEnabled();
        mIsHitCache = mHttpTask.isHitResponseCache();

        if(DEBUG) Log.d(TAG, "logFinished " + mHttpTask);

        reportRequestLog();
    }

    /**
     * Removes a known base URL and any query string, so base + "user/info?id=3" becomes
     * "user/info"; other URLs come back unchanged. replace removes every occurrence of the base,
     * not only the prefix.
     */
    private static String parseAction(String url) {
        if (url.startsWith(Constants.REQUEST_BASE_URL)) {
            url = url.replace(Constants.REQUEST_BASE_URL,"");

            int end = url.indexOf("?");
            if (end >= 0) url = url.substring(0,end);
        } else if (url.startsWith(Constants.COMMIT_REQUEST_BASE_URL)) {
            url = url.replace(Constants.COMMIT_REQUEST_BASE_URL,"");

            int end = url.indexOf("?");
            if (end >= 0) url = url.substring(0,end);
        }

        return url;
    }

    private void reportRequestLog() {
        String network = Utils.getCurrentNetworkType(mHttpTask.getContext());
        String action = parseAction(mUrl);

        long dnsTime = mDnsTime;

        // Each phase is measured from the last positive timestamp. Example: start 1000, dns 1020,
        // connected 1100, response 1300 and finished 1500 give dns 20, connect 80, response 200
        // and total 500. If DNS is a code, connect is measured from 1000.
        if(mDnsTime > 0) {
            dnsTime = mDnsTime - mRequestStartTime;
        }

        long dnsLogTime = mDnsTime > 0 ? mDnsTime : mRequestStartTime;
        long connectTime = mConnectedTime;

        if(connectTime > 0) {
            connectTime = connectTime - dnsLogTime;
        }

        long connectLogTime = mConnectedTime > 0 ? mConnectedTime : dnsLogTime;
        long responseTime = mResponseTime;

        if(responseTime > 0) {
            responseTime = responseTime - connectLogTime;
        }

        // mFinishedTime is always set by logError or logFinished before this runs, so the total is
        // a real duration.
        long totalTime = mFinishedTime - mRequestStartTime;

        String engineName = HttpTaskManager.getInstance().getEngineName();

        if(DEBUG) Log.d(TAG, "stat " + engineName + " httpCode:" + mHttpCode + " errorCode:" + mErrorCode
                + " dnsCost:" + dnsTime
                + " connectCost:" + connectTime
                + " responseCost:" + responseTime
                + " totalCost:" + totalTime
                + " action:" + action
                + " dataSize:" + mDataSize
                + " network:" + network
                + " svrIp:" + mSvrIp
                + " errorMsg:" + mErrorMsg
                + " cacheEnabled:" + mIsCacheEnabled
                + " hitCache:" + mIsHitCache);

        // Field order: action, error code, HTTP code, total, network, engine, dns, connect,
        // response, size, server IP, message, then the two cache flags as 1 or 0.
        final StringBuilder statInfo = new StringBuilder();

        statInfo.append(action).append("|")
                .append(mErrorCode).append("|")
                .append(mHttpCode).append("|")
                .append(totalTime).append("|")
                .append(network).append("|")
                .append(engineName).append("|")
                .append(dnsTime).append("|")
                .append(connectTime).append("|")
                .append(responseTime).append("|")
                .append(mDataSize).append("|")
                .append(mSvrIp).append("|")
                .append(mErrorMsg).append("|")
                .append(mIsCacheEnabled ? 1 : 0).append("|")
                .append(mIsHitCache ? 1 : 0);

    }

    private boolean needStats() {
        boolean needStats = false;

        return needStats;
    }
}
