/*
 * Holds process-wide settings as mutable static fields grouped into nested classes for offers,
 * search and caching. Each nested class renders its current values as a string through getString
 * for logging. The top-level getString joins only the cache and search sections.
 */
package com.zennebex.network.configmgr;

public class CommonConfig {
	public static boolean inited = false;
	
	public static class OfferConfig {
		public static boolean impression_url = true;
		public static boolean flurry = true;
		
		public static String getString() {
			return " OfferConfig," + " impression_url:" + impression_url + " flurry:" + flurry;
		}
	}
	
	public static class SearchConfig {
		public static final int SEARCH_NORMAL = 0;
		public static final int SEARCH_NEXT = 1;
		
		public static boolean enable = false;
		/**
		 * Starts as SEARCH_NORMAL; the two constants above are the named values for this field.
		 */
		public static int type = SEARCH_NORMAL;
		
		public static String getString() {
			return " SearchConfig," + " enable:" + enable + " type:" + type;
		}
	}
	
	public static class CacheConfig {
		/**
		 * Caching starts disabled, and every per-section value below starts at 0 until assigned.
		 */
		public static boolean enable = false;
		public static long app = 0;
		public static long game = 0;
		public static long detail = 0;

		public static long banner = 0;
		public static long small_banner = 0;
		public static long you = 0;
		public static long app_cate = 0;

		public static long hot_cate = 0;
		public static long new_hot = 0;
		
		public static String getString() {
			return " CacheConfig," 
					+ " enable:" + enable 
					+ " app:" + app 
					+ " game:" + game
					+ " detail:" + detail 
					+ " banner:" + banner 
					+ " small_banner:" + small_banner
					+ " you:" + you 
					+ " app_cate:" + app_cate 
					+ " hot_cate:" + hot_cate 
					+ " new_hot:" + new_hot;
		}
	}
	
	public static String getString() {
		return "CommonConfig:" 
				+ CacheConfig.getString() 
				+ SearchConfig.getString();
	}
}
