/*
 * Confirmation overlay for ending or withdrawing a link-mic. Its title and prompt are picked from
 * the activity's static LinkStatus each time the view becomes visible. The two buttons only
 * forward OnCancel or OnSend to the host; the view never hides itself, so the host must close it.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.live.TICClassMainActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TCLinkStopView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTextViewTitle, mTextViewHint, mTextViewSend;
    private ImageView mTextViewCancel;
    private CallBack mCallBack;

    public TCLinkStopView(Context context) {
        super(context);
        init(context);
    }

    public TCLinkStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_live_linkmic_stop_h, this);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewHint = findViewById(R.id.tv_hint);
        mTextViewCancel = findViewById(R.id.tv_cancel);
        mTextViewSend = findViewById(R.id.tv_send);

        mTextViewCancel.setOnClickListener(this);
        mTextViewSend.setOnClickListener(this);
        // Registering the root makes the overlay consume taps that miss both buttons; those clicks
        // reach onClick, match no branch and are only tracked.
        findViewById(R.id.layout_root).setOnClickListener(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // No check of this view's own visibility is made, so an ancestor becoming visible also
        // refreshes the texts.
        if (visibility == View.VISIBLE) {
            // Status 3 means an application is still pending and is withdrawn; 1 or 2 means a link
            // is active and is ended. Any other value leaves whatever text was set last.
            if (TICClassMainActivity.LinkStatus == 3) {
                mTextViewTitle.setText("取消申请");
                mTextViewHint.setText("确定取消连麦申请吗？");
            }else if(TICClassMainActivity.LinkStatus == 1 || TICClassMainActivity.LinkStatus == 2){
                mTextViewTitle.setText("结束连麦");
                mTextViewHint.setText("确定结束连麦吗？");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Neither branch hides the view; the host decides what to do and when to dismiss it.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (mCallBack != null) {
                mCallBack.OnCancel();
            }
        } else if (id == R.id.tv_send) {
            if (mCallBack != null) {
                mCallBack.OnSend();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface CallBack {
        //发送
        void OnSend();
        //取消
        void OnCancel();
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
