/*
 * A share-choice dialog with three share icons and a cancel label; each handler tells the optional
 * listener which one was picked and then cancels the dialog. cancel is not overridden here, so
 * onCancel is sent only from the cancel label. Touching outside or pressing back closes the dialog
 * without any callback.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IeltsWordShareDialog extends Dialog {
    ImageView mImageViewQQ;
    ImageView mImageViewPYQ;
    ImageView mImageViewWX;
    TextView mTextViewCancel;

    /**
     * May be null; every handler checks it before calling, and setListener accepts null to clear
     * it.
     */
    OnClickListener mListener;

    public IeltsWordShareDialog(Context context) {
        super(context, R.style.ielts_pact);
        setContentView(R.layout.dialog_ielts_word_share_choice);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mImageViewQQ = (ImageView) findViewById(R.id.image_share_qq);
        mImageViewPYQ = (ImageView) findViewById(R.id.image_share_pyq);
        mImageViewWX = (ImageView) findViewById(R.id.image_share_wechat);
        mTextViewCancel = (TextView) findViewById(R.id.text_cancel);

        mImageViewQQ.setOnClickListener(v -> {

            if (mListener != null)
                mListener.onShareQQ();
            // Cancelling after the callback means the dialog closes even when no listener is set.
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mImageViewPYQ.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onSharePYQ();
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mImageViewWX.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onShareWX();
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTextViewCancel.setOnClickListener(v -> {
            // This is the only place onCancel is sent, and it fires before the dialog closes.
            if (mListener != null)
                mListener.onCancel();
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onShareQQ();

        void onSharePYQ();

        void onShareWX();

        void onCancel();
    }
}
