package com.zenlatia.uilibrary;

import java.util.Locale;

/**
 * Formats the controllers' whole-second times as mm:ss, or hh:mm:ss from one hour on.
 */
public class TCTimeUtil {

    public static String formattedTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
