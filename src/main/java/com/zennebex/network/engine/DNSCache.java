/*
 * Caches host-to-IP results in the "dn_cache" shared preferences so they outlive the process,
 * through one shared instance. put stores each host as "ip_expiry", with the expiry five days past
 * the current wall-clock time in nanoseconds. get splits that value back apart and returns an
 * entry only while it is unexpired and well formed, otherwise null. delete drops a host's record.
 */
package com.zennebex.network.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class DNSCache {
	final static String TAG = "DNSCache";
	
	/**
	 * The cast makes NANO_SECONDS a long, so the later products such as NANO_DAY (86,400 × 10^9)
	 * are computed in long arithmetic.
	 */
	public static final long NANO_SECONDS = (long)1000 * 1000 * 1000;
	public static final long NANO_MIN = 60 * NANO_SECONDS;
	public static final long NANO_HOUR = 60 * NANO_MIN;
	public static final long NANO_DAY = 24 * NANO_HOUR;
	
	/**
	 * Five days: 5 × 86,400 s × 10^9 = 432,000,000,000,000 ns.
	 */
	public static final long CACHE_EXPIRE = 5 * NANO_DAY;
	private static final DNSCache sInstance = new DNSCache();

	public static class DNSCacheEntry {
		public String host;
		public String ip;
		public long expireTime;
	}

	private DNSCache() {
	}

	public static DNSCache getInstance() {
		return sInstance;
	}

	/** Stores host -> "ip_expireTime" */
	public void put(Context context, String host, String address) {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(address)) {
			Log.d(TAG, "host or ip empty");
			return;
		}
		// Wall-clock time in nanoseconds is used so a stored expiry stays comparable after a
		// restart.
		long expireTime = System.currentTimeMillis() * 1000 * 1000 + CACHE_EXPIRE;
		SharedPreferences sp = getSp(context);
		// The single underscore is the separator that get splits on, so an address that contains
		// "_" is written but can never be read back.
		String value = address + "_" + expireTime;
		Log.d(TAG, "put host:" + host + " ip:" + address + " value:" + value);
		// commit writes synchronously before returning, unlike apply.
		sp.edit().putString(host, value).commit();
	}

	public SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("dn_cache", Context.MODE_PRIVATE);
	}

	public DNSCacheEntry get(Context context, String host) {
		SharedPreferences sp = getSp(context);
		String data = sp.getString(host, "");
		Log.d(TAG, "get:" + data);
		if (TextUtils.isEmpty(data)) {
			return null;
		}

		String[] arr = data.split("_");
		// Any value that does not split into exactly two parts is treated as a miss.
		if (arr.length != 2) {
			Log.d(TAG, "invalid data, len not 2, is:" + arr.length);
			return null;
		}

		try {
			long expireTimeInNanoS = Long.parseLong(arr[1]);
			// Current time is converted exactly as in put, so an entry counts as valid for five
			// days after it was written. Expired records are ignored, not removed.
			if (expireTimeInNanoS > System.currentTimeMillis() * 1000 * 1000) {
				String ip = arr[0];
				if(TextUtils.isEmpty(ip)) {
					// An empty IP is routed into the catch below, as is a non-numeric expiry from
					// parseLong, and both end in a null return.
					throw new Exception("ip is null");
				}
				
				DNSCacheEntry entry = new DNSCacheEntry();
				entry.host = host;
				entry.ip = ip;
				entry.expireTime = expireTimeInNanoS;
				Log.d(TAG, "dns cache ip:" + entry.ip + " host:" + entry.host);
				return entry;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "exp:" + e.getMessage());
		}

		Log.d(TAG, "dns cache not found");
		return null;
	}

	public void delete(Context context, String host) {
		Log.d(TAG, "delete " + host);
		SharedPreferences sp = getSp(context);
		sp.edit().remove(host).commit();
	}
}
