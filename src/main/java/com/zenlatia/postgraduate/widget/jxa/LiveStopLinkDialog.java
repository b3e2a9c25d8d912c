/*
 * A full-width confirmation sheet at the bottom of the screen for a mic link. Back and outside
 * taps are disabled, so it closes only through its two buttons. status, set before show, picks the
 * title and hint and is passed to OnStopLink when the send button is tapped. The cancel button
 * calls OnCancel. Both buttons notify the listener first and then cancel the dialog.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LiveStopLinkDialog extends Dialog {

    public LiveStopLinkDialog(Context context, int theme) {
        super(context, R.style.dialog_bottom_full);
        this.mContext = context;
        initLayout();
    }

    public LiveStopLinkDialog(Context context) {
        this(context, 0);
    }

    public void initLayout() {
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_linkmic_stop);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // A null listener is allowed and the dialog still closes. Each click is also reported to
        // the Sensors Data auto-track helper.
        findViewById(R.id.tv_cancel).setOnClickListener((view) -> {
            if (mStopListener != null) {
                mStopListener.OnCancel();
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.tv_send).setOnClickListener((view) -> {
            if (mStopListener != null) {
                mStopListener.OnStopLink(status);
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void show() {
        super.show();
        TextView textViewTitle = (TextView) findViewById(R.id.tv_title);
        TextView textViewHint = (TextView) findViewById(R.id.tv_hint);
        // The texts are set on every show, so a new status takes effect on the next show. A status
        // other than 0 or 1 leaves the texts from the layout or from the previous show.
        if (status == 0) {
            textViewTitle.setText("结束连麦");
            textViewHint.setText("确定结束连麦吗？");
        } else if (status == 1) {
            textViewTitle.setText("取消申请");
            textViewHint.setText("确定取消连麦申请吗？");
        }

    }

    public interface OnLinkStopListener {
        void OnStopLink(int status);
        void OnCancel();
    }

    private OnLinkStopListener mStopListener;

    public void setStopListener(OnLinkStopListener mStopListener) {
        this.mStopListener = mStopListener;
    }

    private Context mContext;

    // 类型 , 0 title = 结束连麦 ,hint = 确定结束连麦
    // 1, title = 取消申请,确定取消连麦申请
    private int status = 0;

    public void setStatus(int status) {
        this.status = status;
    }
}
