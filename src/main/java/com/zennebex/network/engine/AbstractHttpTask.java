package com.zennebex.network.engine;

import android.content.Context;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpTaskLogger;
import com.zennebex.preference.StorePreferences;
import com.zennebex.utils.LogUtils;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Abstract Http Request Task<BR>
 */
public abstract class AbstractHttpTask {
	
	 private static final String LOG_TAG = AbstractHttpTask.class.getSimpleName();

	/**
	 * Connecting timeout <BR>
	 */
	public final static int TIMEOUT_CONNECTION = 8000;

	/**
	 * Read timeout <BR>
	 */
	public final static int TIMEOUT_READ = 12000;

	/**
	 * Empty header map used until a header is added <BR>
	 */
	private static final Map<String, String> NULL_ARRAY = Collections.emptyMap();

	/**
	 * Http tasks can have the following three status <BR>
	 */
	public enum Status {
		/**
		 * Task pending execution <BR>
		 */
		PENDING,
		/**
		 * Task is being run <BR>
		 */
		RUNNING,
		/**
		 * Task completed <BR>
		 */
		FINISHED
	}

	public interface HttpTaskListener {
		/**
		 * Task start <BR>
		 * 
		 * @param taskId
		 */
		void onTaskStart(int taskId);

		/**
		 * Received download data <BR>
		 * 
		 * @param data
		 * @param len
		 */
		void onReceivedData(byte[] data, int len);

		/**
		 * Task completed successfully <BR>
		 * 
		 * @param taskId
		 */
		void onTaskSuccess(int taskId);

		/**
		 * Task fails <BR>
		 * 
		 * @param taskId
		 * @param netError
		 */
		void onTaskFail(int taskId, HttpNet.NetError netError);
	}

	private final HttpTaskListener mDefaultListener = new HttpTaskListener() {

		@Override
		public void onTaskStart(int taskId) {
		}

		@Override
		public void onTaskSuccess(int taskId) {
		}

		@Override
		public void onTaskFail(int taskId, HttpNet.NetError netError) {
		}

		@Override
		public void onReceivedData(byte[] data, int len) {
		}
	};

	/**
	 * Request method, GET by default <BR>
	 */
	private HttpNet.HttpMethod mMethod = HttpNet.HttpMethod.METHOD_GET;

	/**
	 * Request URL <BR>
	 */
	private String mUrl;

	/**
	 * Request headers <BR>
	 */
	private Map<String, String> mHeaders = NULL_ARRAY;

	protected final Context mContext;

	/**
	 * Task Listener <BR>
	 */
	private volatile HttpTaskListener mListener;

	/**
	 * Connection <BR>
	 */
	private HttpURLConnection mConnection;

	/**
	 * Status <BR>
	 */
	private volatile Status mStatus = Status.PENDING;

	/**
	 * Read timeout <BR>
	 */
	private int mReadTimeOut = TIMEOUT_READ;

	/**
	 * Connecting timeout <BR>
	 */
	private int mConnectionTimeOut = TIMEOUT_CONNECTION;

	/**
	 * Cancel sign <BR>
	 */
	private volatile boolean mIsCancel;

	/**
	 * Task ID <BR>
	 */
	protected int mTaskId = 0;

	/**
	 * POST data <BR>
	 */
	private byte[] mContent;

	private HttpEntity mHttpEntity;

	private HttpTaskLogger mLogger;

	/**
	 * Server's HTTP return code <BR>
	 * 
	 * Default is 0, means there's no server response <BR>
	 */
	private int mHttpCode = 0;

	/** Cache validity period, the default is 0, indicating isn't needed cache **/
	private long mCacheTtl = 0;

	/** received download data length */
	private long mReceivedDataLen = 0;

	/**
	 * Whether reads from the response cache <BR>
	 */
	private boolean mIsReadFromResponseCache;

	/**
	 * Request start time<BR>
	 */
	private long mStartTime;

	/**
	 * Request End Time <BR>
	 */
	private long mEndTime;

	/**
	 * Remote ip <BR>
	 */
	private String mRemoteIp = "";

	/**
	 * Only the application context is kept, so a task never holds an Activity. The listener starts
	 * as a no-op, so callbacks can be invoked without null checks.
	 */
	public AbstractHttpTask(Context context) {
		mContext = context.getApplicationContext();
		mListener = mDefaultListener;
		mLogger = new HttpTaskLogger(this);
	}

	public HttpTaskLogger getLogger() {
		return mLogger;
	}

	public String getRemoteIp() {
		return mRemoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		mRemoteIp = remoteIp;
	}

	public long getReceivedDataLen() {
		return mReceivedDataLen;
	}

	/**
	 * An int chunk size is added to a long total. Nothing in this class resets the total.
	 */
	public void increaseReceivedDataLen(int increments) {
		mReceivedDataLen += increments;
	}

	public Context getContext() {
		return mContext;
	}

	public void setHttpCode(int httpCode) {
		mHttpCode = httpCode;
	}

	public int getHttpCode() {
		return mHttpCode;
	}

	/**
	 * Set up the request URL <BR>
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		// The flag is appended with '&', so the URL passed in is expected to carry a query string
		// already. Passing getUrl() back in while the flag is set appends it a second time.
		if(StorePreferences.getInstance(mContext).isForceClearCache()){
			url += "&force=1";
		}

		mUrl = url;
		LogUtils.d(LOG_TAG, url);
	}

	/**
	 * Get URL <BR>
	 * 
	 * @return
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Set the request header <BR>
	 * 
	 * @param key
	 * @param value
	 */
	public void addHeader(String key, String value) {
		// This is an identity check against the shared immutable empty map. The first header swaps
		// in a private HashMap, so tasks never write into the shared instance.
		if (mHeaders == NULL_ARRAY) {
			mHeaders = new HashMap<String, String>();
		}
		mHeaders.put(key, value);
	}

	/**
	 * Get all headers of the request <BR>
	 * 
	 * @return
	 */
	public Map<String, String> getHeaders() {
		// This returns the live map, not a copy. It stays the shared empty map until addHeader is
		// first called.
		return mHeaders;
	}

	/**
	 * Set the request method <BR>
	 * 
	 * @param method
	 */
	public void setMethod(HttpNet.HttpMethod method) {
		mMethod = method;
	}

	/**
	 * Get the request method <BR>
	 * 
	 * @return
	 */
	public HttpNet.HttpMethod getMethod() {
		return mMethod;
	}

	/**
	 * Set POST data <BR>
	 * 
	 * @param content
	 */
	public void setContent(byte[] content) {
		mContent = content;
	}

	public void setHttpEntity(HttpEntity httpEntity) {
		this.mHttpEntity = httpEntity;
	}

	public HttpEntity getHttpEntity() {
		return mHttpEntity;
	}

	/**
	 * Get POST data <BR>
	 * 
	 * @return
	 */
	public byte[] getContent() {
		return mContent;
	}

	/**
	 * Run Setup, set the request header and other data settings are completed after the run start <BR>
	 */
	protected abstract void onSetup();

	/**
	 * Set Connection Timeout <BR>
	 * 
	 * @param timeout
	 */
	public void setConnectionTimeOut(int timeout) {
		mConnectionTimeOut = timeout;
	}

	/**
	 * Get Connection Timeout <BR>
	 * 
	 * @return
	 */
	public int getConnectionTimeOut() {
		return mConnectionTimeOut;
	}

	/**
	 * Set Read Timeout <BR>
	 * 
	 * @param readTimeout
	 */
	public void setReadTimeOut(int readTimeout) {
		mReadTimeOut = readTimeout;
	}

	/**
	 * Get Read Timeout <BR>
	 * 
	 * @return
	 */
	public int getReadTimeOut() {
		return mReadTimeOut;
	}

	/**
	 * Set Connection <BR>
	 * 
	 * @param conn
	 */
	public void setConnection(HttpURLConnection conn) {
		mConnection = conn;
	}

	/**
	 * Get Connection <BR>
	 * 
	 * @return
	 */
	public HttpURLConnection getConnection() {
		return mConnection;
	}

	/**
	 * Cancel task <BR>
	 */
	public synchronized void cancel() {
		// The no-op listener is swapped in before the flag is raised. Callbacks fired after
		// cancellation then reach nobody. Both fields are volatile, so a running thread sees the
		// change.
		mListener = mDefaultListener;
		mIsCancel = true;
	}

	/**
	 * Whether the cancel <BR>
	 * 
	 * @return
	 */
	public boolean isCancel() {
		return mIsCancel;
	}

	/**
	 * Set the status of the task <BR>
	 * 
	 * @param status
	 */
	void setStatus(Status status) {
		// This is package-private, so only the engine package moves a task through PENDING,
		// RUNNING and FINISHED.
		mStatus = status;
	}

	/**
	 * Get The status of the task <BR>
	 * 
	 * @return
	 */
	public final Status getStatus() {
		return mStatus;
	}

	/**
	 * Set up monitoring callback <BR>
	 * 
	 * @param listener
	 */
	protected void setListener(HttpTaskListener listener) {
		// A null listener is ignored and the current one is kept, so mListener never becomes null.
		if (listener != null) {
			mListener = listener;
		}
	}

	/**
	 * Get Listening Callback <BR>
	 * 
	 * @return
	 */
	public HttpTaskListener getListener() {
		return mListener;
	}

	/**
	 * Set the task ID <BR>
	 * 
	 * @param taskId
	 */
	public void setTaskId(int taskId) {
		mTaskId = taskId;
	}

	/**
	 * get Task ID <BR>
	 * 
	 * @return
	 */
	public int getTaskId() {
		return mTaskId;
	}

	/**
	 * 设置响应缓存生存时间<BR>
	 * 
	 * @param ttl
	 */
	public void setCacheTtl(long ttl) {
		mCacheTtl = ttl;
	}

	public long getCacheTtl() {
		return mCacheTtl;
	}

	/**
	 * Any positive TTL enables the response cache. The default 0, or any negative value, disables
	 * it.
	 */
	public boolean isResponseCacheEnabled() {
		return mCacheTtl > 0;
	}

	/**
	 * Whether the response cache is hit<BR>
	 * 
	 * @return
	 */
	public boolean isHitResponseCache() {
		return mIsReadFromResponseCache;
	}

	/**
	 * This is package-private. The engine records whether the response came from its cache.
	 */
	void setHitResponseCache(boolean val) {
		mIsReadFromResponseCache = val;
	}

	/**
	 * return start time <BR>
	 * 
	 * @return
	 */
	public long getStartTime() {
		return mStartTime;
	}

	/**
	 * set the start time of this request <BR>
	 * 
	 * @param startTime
	 */
	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	/**
	 * set the end time of this request <BR>
	 * 
	 * @param endTime
	 */
	public void setEndTime(long endTime) {
		mEndTime = endTime;
	}
}
