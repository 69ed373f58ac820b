package com.obrenor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the RA and ICA services write them: yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {

    private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null for null or unparsable text.
     */
    public static Date parseDateLongFormat(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(LONG_FORMAT).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getLongDateString(Date date) {
        return new SimpleDateFormat(LONG_FORMAT).format(date);
    }
}
