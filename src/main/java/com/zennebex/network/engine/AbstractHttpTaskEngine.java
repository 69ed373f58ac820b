package com.zennebex.network.engine;

import android.content.Context;

/**
 * Abstract engine <BR>
 */
public abstract class AbstractHttpTaskEngine {
	
	// Application context
    private Context mAppContext;
	
    // dns cache ttl key
	public static final String KEY_DNS_TTL = "networkaddress.cache.ttl";
    
    protected EngineListener mListener;
    
    public abstract String getLogTag();
	
	/**
	 * Get the engine name <BR>
	 * 
	 * @return
	 */
	public String getName() {
		return "abs";
	}

	/**
	 * Get the display name of the engine; <BR>
	 * 
	 * @return
	 */
	public String getDisplayName() {
		return "abs";
	}
    
	/**
	 * Run the task <BR>
	 * 
	 * @param httpTask
	 * @param delay
	 */
	public abstract void runHttpTask(AbstractHttpTask httpTask, long delay);
    
	/**
	 * Perform a task <BR>
	 * 
	 * @param httpTask
	 * @param delay
	 */
	public abstract void performHttpTask(AbstractHttpTask httpTask, long delay);
	
	/**
	 * Return the application context <BR>
	 * 
	 * @return
	 */
	public Context getContext(){
		return mAppContext;
	}

	/**
	 * Start the network engine <BR>
	 * 
	 * @param context
	 */
	public void startEngine(Context context) {
		// Only the application context is stored. getContext returns null until startEngine has
		// run.
		mAppContext = context.getApplicationContext();
	}

	/**
	 * Set up network engine callback <BR>
	 * 
	 * @param listener
	 */
	public void setEngineListener(EngineListener listener) {
		// There is no null check. Subclasses read the protected mListener directly, so it stays
		// null until it is set here.
		this.mListener = listener;
	}
}
