/*
 * Overlay that lets the user pick voice-only or video link-mic, forwarding the tap on either
 * option to the host's CallBack. It never hides itself or stores the choice; the host must react
 * to OnClickMic or OnClickVideo.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 连麦模式选择
 */

public class TCLinkMicChooseView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLayoutMic,mLayoutVideo;
    private CallBack mCallBack;

    public TCLinkMicChooseView(Context context) {
        super(context);
        init(context);
    }

    public TCLinkMicChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_live_linkmic_modechoose_h, this);
        mLayoutMic = findViewById(R.id.layout_mic);
        mLayoutVideo = findViewById(R.id.layout_video);
        mLayoutMic.setOnClickListener(this);
        mLayoutVideo.setOnClickListener(this);
        // The root listener matches no branch, but it makes the overlay clickable, so taps outside
        // the two options are swallowed instead of reaching views beneath.
        findViewById(R.id.layout_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_mic) {
            if (mCallBack != null) {
                mCallBack.OnClickMic();
            }
        } else if (id == R.id.layout_video) {
            if (mCallBack != null) {
                mCallBack.OnClickVideo();
            }
        }
        // Called for every click, including root taps, so each one is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void OnClickMic();
        void OnClickVideo();
    }
}
