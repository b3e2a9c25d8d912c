/*
 * Converts between date strings and Date objects with SimpleDateFormat, creating a new formatter
 * on every call. Parse failures, including a null input string, are logged through Timber and
 * yield null rather than throwing.
 */
package com.example.libwords.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class DateFormat {

    /**
     * 将服务器返回的时间字符串转为Date（默认yyyy-MM-dd HH:mm:ss格式，GMT+8时区）
     */
    public static Date stringToDate(String pTime, String pFormat) {


        // A null or empty pattern falls back to the default pattern.
        String time = (pFormat == null || pFormat.isEmpty() ? "yyyy-MM-dd HH:mm:ss" : pFormat);

        SimpleDateFormat formatter = new SimpleDateFormat(time
                , Locale.CHINESE);

        // Fixed GMT+8, so the result does not depend on the device time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date data = null;
        try {
            data = formatter.parse(pTime);
        } catch (Exception e) {
            Timber.e(e, "");
        }
        return data;
    }

    /**
     * 将utc时间转为本地时间
     */
    public static Date utcToDate(String pUTCTime, String pFormat) {
        String time = (pFormat == null || pFormat.isEmpty() ? "yyyy-MM-dd HH:mm:ss" : pFormat);

        // Turns a trailing Z into " UTC". With the default pattern, parse(String) ignores text
        // after the pattern, so the suffix has no effect there.
        String tmp = pUTCTime.replace("Z", " UTC");
        SimpleDateFormat sdf = new SimpleDateFormat(time);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date formatDate = null;
        try {
            formatDate = sdf.parse(tmp);
        } catch (Exception e) {
            Timber.e(e, "");
        }
        return formatDate;
    }

    /**
     * 按指定格式将Date转为字符串
     */
    public static String dateToString(Date pData, String pFormatType) {
        String result;
        // Formats in the device's default time zone, so a time parsed as GMT+8 prints in local
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat(pFormatType);
        result = sdf.format(pData);
        return result;
    }

    public static String dateFormat(String pTime, String pFormatType) {
        // pTime must match the default pattern, since an empty format is passed to stringToDate.
        return dateToString(stringToDate(pTime, ""), pFormatType);
    }

}
