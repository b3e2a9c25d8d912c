package com.zenlatia.baselibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseTimeUtil {

    /** Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in local time. */
    public static String timeStampToString(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }
}
