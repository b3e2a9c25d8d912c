/*
 * Parses and reformats date strings. dateFormat parses input with the default pattern yyyy-MM-dd
 * HH:mm:ss in GMT+8 and renders it again in the requested pattern, returning the input unchanged
 * when parsing fails. utcToDate rewrites Z markers before parsing in UTC.
 */
package com.zenlatia.postgraduate.util.jxa;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class DateFormat {

    public static String dateFormat(String strDate, String formatType) {
        // The empty pattern makes stringToDate fall back to its default format.
        Date date = stringToDate(strDate,"");
        if (date == null) {
            return strDate;
        }
        return dateToString(date, formatType);
    }

    /**
     * 将一个日期字符串转为Date对象
     */
    public static Date stringToDate(String strDate,  String formatType) {
        if (formatType == null || formatType.isEmpty()){
            formatType = "yyyy-MM-dd HH:mm:ss";

        }
        SimpleDateFormat format = new SimpleDateFormat(formatType, Locale.CHINESE);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            // Parse failures are logged and yield null instead of throwing.
            date = format.parse(strDate);
        } catch (Exception e) {
            Timber.e(e,"");
        }
        return date;
    }

    public static Date utcToDate(String strDate, String formatType) {
        if (formatType == null || formatType.isEmpty()){
            formatType = "yyyy-MM-dd HH:mm:ss";
        }
        // Replaces every Z with " UTC", not only a final one; the pattern must match that suffix,
        // or null is returned.
        String iso8601FormatTime = strDate.replace("Z", " UTC");
        SimpleDateFormat format = new SimpleDateFormat(formatType);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = format.parse(iso8601FormatTime);
        }catch (Exception e){
            Timber.e(e,"");
        }
        return date;
    }

    /**
     * 根据formatType给的日期格式 将展示用的Date 转化为 String.
     */
    public static String dateToString(Date data, String formatType) {
        // Formats in the device's default zone, unlike stringToDate's fixed GMT+8, so on a device
        // outside GMT+8 the shown hour differs from the input.
        return new SimpleDateFormat(formatType).format(data);
    }
}
