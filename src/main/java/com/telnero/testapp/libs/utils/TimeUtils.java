/*
 * Parses text into a Date with the given pattern and the default locale, giving null for null
 * input or text the pattern can't parse.
 */
package com.telnero.testapp.libs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing; null where the text doesn't match the pattern.
 */
public class TimeUtils {

    public static Date format2Date(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            // Parsing starts at the beginning of the text and need not use all of it, so trailing
            // text after a match is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
