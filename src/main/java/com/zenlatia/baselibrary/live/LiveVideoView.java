/*
 * A fixed-size FrameLayout wrapping one TRTC render view, which the caller reaches through
 * getTxCloudVideoView.
 */
package com.zenlatia.baselibrary.live;

import android.content.Context;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One remote user's video tile in the live room's video strip.
 */
public class LiveVideoView extends FrameLayout {
    private final TXCloudVideoView txCloudVideoView;

    public LiveVideoView(Context context) {
        super(context);
        // 120 by 90 dp, a 4:3 tile, converted to pixels for the screen density; a parent that adds
        // this view with its own layout params replaces them.
        setLayoutParams(new LayoutParams(ConvertUtils.dp2px(120), ConvertUtils.dp2px(90)));
        txCloudVideoView = new TXCloudVideoView(context);
        addView(txCloudVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TXCloudVideoView getTxCloudVideoView() {
        return txCloudVideoView;
    }
}
