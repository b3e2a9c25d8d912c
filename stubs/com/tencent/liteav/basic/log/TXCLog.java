// Stand-in for Tencent TRTC's TXCLog (LiteAVSDK_TRTC's logger): writes to the Android log.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
