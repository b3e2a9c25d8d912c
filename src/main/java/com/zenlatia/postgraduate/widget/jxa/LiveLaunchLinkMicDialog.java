/*
 * Bottom sheet where the user picks voice or video mic linking. The two choices only notify the
 * OnModeChoose set by setModeChoose and leave the sheet open, so the caller must close it. The
 * cancel button closes the sheet without any callback. Back and outside taps are disabled.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 发起连麦模式选择
 */
public class LiveLaunchLinkMicDialog extends Dialog {
    private Context mContext;
    private OnModeChoose mModeChoose;


    public LiveLaunchLinkMicDialog(Context context){
        this(context,0);
    }

    public LiveLaunchLinkMicDialog(Context context, int theme) {
        super(context, R.style.dialog_bottom_full);
        mContext = context;
        initLayout();
    }

    public void initLayout(){
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_linkmic_modechoose);
        // With both flags off, neither the back key nor a tap outside the sheet can dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without a listener, choosing a mode only records the click.
        findViewById(R.id.layout_mic).setOnClickListener(v -> {
            /*语音连麦*/
            if (mModeChoose!=null){
                mModeChoose.OnMic();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.layout_video).setOnClickListener(v -> {
            /*视频连麦*/
            if (mModeChoose!=null){
                mModeChoose.OnVideo();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Cancel closes the sheet through Dialog.cancel, which also fires any cancel listener the
        // caller registered.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setModeChoose(OnModeChoose modeChoose) {
        mModeChoose = modeChoose;
    }

    public interface OnModeChoose{
        void OnVideo();
        void OnMic();
    }
}
