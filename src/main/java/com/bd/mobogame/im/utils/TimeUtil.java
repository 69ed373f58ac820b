/*
 * Formats millisecond timestamps with SimpleDateFormat patterns in the default time zone, and
 * checks whether a timestamp falls on the current day. Each call builds its own formatter, so no
 * formatter is shared between threads.
 */
package com.bd.mobogame.im.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc time util
 *
 */
public class TimeUtil {
	public static final String PATTERN_MM_dd_HH_mm = "MM-dd HH:mm";
	public static final String PATTERN_HH_MM = "HH:mm";
	public static final String PATTERN_MM_DD = "MM-dd";
    
	/**
	 * 	获取时间
	 */
	public static String format(long time, String pattern) {
        SimpleDateFormat formater = new SimpleDateFormat(pattern);
        return formater.format(new Date(time));
    }

	public static boolean isToday(long time){
		Date date = new Date(System.currentTimeMillis());
		Date target = new Date(time);
		// Year, month and day of month must all match, so the same day of the month in another
		// month or year is not today.
		if(date.getYear() == target.getYear()
				&& date.getMonth() == target.getMonth()
				&& date.getDate() == target.getDate()){
			return true;
		}
		return false;
	}
	
    public static String getCurrentDate(String pattern) {
        SimpleDateFormat formater = new SimpleDateFormat(pattern);
        return formater.format(new Date());
    }
    
	/**
	 * 	获取时间
	 */
	public static String dateParse(String pattern, long time){
		SimpleDateFormat formater = new SimpleDateFormat(pattern);
	  	return  formater.format(new Date(time));
	}
	
	/**
	 * 	获取时间
	 */
	public static String dateParse(long dateString){
		return  dateParse("yyyy-MM-dd HH:mm:ss", dateString);
	}
    
}
