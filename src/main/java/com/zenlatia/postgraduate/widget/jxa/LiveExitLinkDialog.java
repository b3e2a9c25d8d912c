/*
 * Bottom sheet asking whether to leave mic linking. It can be closed only through its two buttons,
 * because back and outside taps are disabled. Each button notifies the CallBack set by
 * setCallBack, if there is one, then cancels the dialog and records the click for analytics.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 退出连麦
 */
public class LiveExitLinkDialog extends Dialog {
    private Context mContext;
    /**
     * Stays null until setCallBack is called; while it is null, the buttons only close the sheet.
     */
    private CallBack mCallBack;

    public LiveExitLinkDialog(Context context){
        this(context,0);
    }

    public LiveExitLinkDialog(Context context, int theme) {
        super(context, R.style.dialog_bottom_full);
        mContext = context;
        initLayout();
    }

    public void initLayout(){
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_linkmic_exit);
        setCanceledOnTouchOutside(false);
        // With cancelling disabled, the back key does nothing, and the user must pick one of the
        // buttons.
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The callback runs before cancel, so it sees the dialog still showing.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (mCallBack!=null){
                mCallBack.OnCancel();
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            if (mCallBack!=null){
                mCallBack.OnExit();
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack{
        void OnExit();
        void OnCancel();
    }
}
