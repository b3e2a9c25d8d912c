/*
 * Thin wrapper over QLog that puts "TUIKit-" in front of every tag before forwarding, so tag
 * "Chat" is logged as "TUIKit-Chat".
 */
package com.tencent.liteav.demo.im.utils;

import com.tencent.imsdk.log.QLog;

public class TUIKitLog extends QLog {
    private static final String PRE = "TUIKit-";

    private static String mixTag(String tag) {
        return PRE + tag;
    }

    public static void v(String strTag, String strInfo) {
        QLog.v(mixTag(strTag), strInfo);
    }

    public static void d(String strTag, String strInfo) {
        QLog.d(mixTag(strTag), strInfo);
    }

    public static void i(String strTag, String strInfo) {
        QLog.i(mixTag(strTag), strInfo);
    }

    public static void w(String strTag, String strInfo) {
        QLog.w(mixTag(strTag), strInfo);
    }

    /**
     * The throwable's message is appended to strInfo with no separator, and e must be non-null
     * because its message is read.
     */
    public static void w(String strTag, String strInfo, Throwable e) {
        QLog.w(mixTag(strTag), strInfo + e.getMessage());
    }

    public static void e(String strTag, String strInfo) {
        QLog.e(mixTag(strTag), strInfo);
    }

}
