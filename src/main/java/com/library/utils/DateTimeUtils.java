/*
 * Formats and parses dates with a few fixed patterns in the default locale, and shifts dates by
 * whole days.
 */
package com.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public enum DateFormat {
        YYYY_MM_DD("yyyy-MM-dd"),
        /**
         * Uses HH, the 24-hour clock.
         */
        YYYY_MM_DD_hh_mm_ss("yyyy-MM-dd HH:mm:ss"),
        YYYY年MM月DD日("yyyy年MM月dd日");

        private final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String formatDate(Date date, DateFormat format) {
        // A new SimpleDateFormat is made per call because instances are not thread-safe and these
        // methods are static.
        return new SimpleDateFormat(format.pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses text in the given format; null when it is null or does not parse.
     */
    public static Date formatDate(String text, DateFormat format) {
        if (text == null) {
            return null;
        }
        try {
            // SimpleDateFormat.parse may stop before the end of the text, so trailing characters
            // after a valid date are ignored.
            return new SimpleDateFormat(format.pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentDateString(DateFormat format) {
        return formatDate(new Date(), format);
    }

    /**
     * millis as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFormatDate(long millis) {
        return formatDate(new Date(millis), DateFormat.YYYY_MM_DD_hh_mm_ss);
    }

    public static Date addDayOfMonth(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over month and year ends, and a negative count moves backward.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
