// Stand-in for QQ Connect's Constants (sign-in/share service, not served): the activity request codes.
// REQUEST_LOGIN is the 11101 that the login screen checks; REQUEST_QQ_SHARE the 10103 that the calendar's share checks.
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    private Constants() {
    }
}
