// Stand-in for Tencent TRTC's TXCloudVideoView (LiteAVSDK_TRTC's video renderer, whose native library cannot load
// here): a plain view; nothing is ever rendered into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
    }
}
