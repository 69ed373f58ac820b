/*
 * Rewrites a request URL so its host becomes an IP address, but only for hosts found in
 * Constants.REQUEST_BASE_URL or COMMIT_REQUEST_BASE_URL. convertToIpUrl first tries the address
 * cached in DNSCache and then a fresh lookup that also refreshes the cache. It records which path
 * was taken through the task's logger and returns null when neither produces a URL.
 */
package com.zennebex.network.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennebex.utils.Constants;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpTaskEngineHelper {
    private final boolean DEBUG = true;

    private final AbstractHttpTaskEngine mHttpTaskEngine;
    private final String LOG_TAG;

    /**
     * The engine must already have been started, because its getContext returns the application
     * context only after startEngine, and DNSCache needs that context.
     */
    HttpTaskEngineHelper(AbstractHttpTaskEngine httpTaskEngine) {
        mHttpTaskEngine = httpTaskEngine;
        LOG_TAG = httpTaskEngine.getLogTag();
    }

    private Context getContext() {
        return mHttpTaskEngine.getContext();
    }

    public URL makeCachedIpURL(URL url) {
		try {
            String hostName = url.getHost();
            // The host is matched as a substring of the base URL strings, not by comparing parsed
            // hosts.
            if (!Constants.REQUEST_BASE_URL.contains(hostName) && !Constants.COMMIT_REQUEST_BASE_URL.contains(hostName)) {
                Log.i(LOG_TAG, "host:" + hostName + " no need to cache ip");
                return null;
            }
            long dnsStart = System.currentTimeMillis();
            // Performs a blocking DNS resolution and keeps the single address that getByName
            // returns.
            String address = InetAddress.getByName(hostName).getHostAddress();
            if (DEBUG) {
				Log.d(LOG_TAG, "makeReqUseIP ip:" + address + "dns cost:" + (System.currentTimeMillis() - dnsStart));
			}
            
            if(TextUtils.isEmpty(address)) {
            	return null;
            }

            int port = url.getPort();
			// The port is passed through unchanged, so -1 (no explicit port) keeps the protocol's
			// default. getFile keeps both the path and the query.
			URL convertedUrl = new URL(url.getProtocol(), address, port, url.getFile());	
			
			if (DEBUG) {
				Log.d(LOG_TAG, " newUrl:" + convertedUrl.toString());
			}

			// Stored under the original host name, the same key that getCachedIpURL reads.
			DNSCache.getInstance().put(getContext(), url.getHost(), address);
			return convertedUrl;
		} catch (MalformedURLException e) {
			if (DEBUG) {
			   Log.d(LOG_TAG, "mue:" + e.getMessage());
			   e.printStackTrace();
			}
		} catch (UnknownHostException e) {
			 e.printStackTrace();
			if (DEBUG) { 
				Log.d(LOG_TAG, "uhe:" + e.getMessage()); 
			}
		} 
		// Reached after a malformed URL or a failed lookup; no other exception is caught here.
		return null;
	}

    /**
     * Reads only the stored cache and never touches the network; null means the host is not
     * eligible, has no valid cached entry, or the rebuilt URL is invalid.
     */
    public URL getCachedIpURL(URL url) {
		// 只有自己的请求域名才使用dns缓存
        String hostName = url.getHost();
        if (!Constants.REQUEST_BASE_URL.contains(hostName) && !Constants.COMMIT_REQUEST_BASE_URL.contains(hostName)) {
            Log.i(LOG_TAG, "host:" + hostName + " no need to use cache ip");
            return null;
        }
        
        DNSCache.DNSCacheEntry entry = DNSCache.getInstance().get(getContext(), hostName);
        if (entry == null) {
            if (DEBUG) {Log.d(LOG_TAG, "no cached ip"); } 
            return null;
        }
        
        String address = entry.ip;
        if (DEBUG) { Log.d(LOG_TAG, "cached ip:" + address + " for host:" + hostName); } 
        try {
            int port = url.getPort();
            URL convertedUrl = new URL(url.getProtocol(), address, port, url.getFile());
            if (DEBUG) { Log.d(LOG_TAG, " newUrl:" + convertedUrl.toString()); }
            return convertedUrl;
        } catch (MalformedURLException e) {
        	if (DEBUG) { Log.d(LOG_TAG, "exp:" + e.getMessage());  }
        	e.printStackTrace();
        }
        return null;
    }


    /**
     * Logger codes: -2 when the cached address was used, 0 when a fresh lookup succeeded, and -1
     * when both failed and null is returned.
     */
    public URL convertToIpUrl(URL originUrl, AbstractHttpTask httpTask) {
        URL convertUrl =  getCachedIpURL(originUrl);
        if (convertUrl == null) {
        	convertUrl = makeCachedIpURL(originUrl);
        	if (convertUrl == null) {
        		httpTask.getLogger().logDns(-1);
        	} else {
        		httpTask.getLogger().logDns(0);
        	}
        } else {
        	httpTask.getLogger().logDns(-2);
        }
        return convertUrl;
    }
}
