/*
 * Offers three share targets as icons plus a cancel text. Each icon calls the matching listener
 * method, cancels the dialog and logs the click to Sensors analytics. Handlers are wired once in
 * the constructor and read mListener at tap time, so setListener may come after construction. The
 * cancel text only closes the dialog and does not call the listener.
 */
package com.example.libwords.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.libwords.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IeltsWordShareDialog extends Dialog {


    /**
     * May stay null. Every icon handler checks it before calling, so the dialog still closes when
     * no listener is set.
     */
    IeltsWordShareDialog.OnClickListener mListener;
    ImageView mImageViewQQ, mImageViewPYQ, mImageViewWX;
    TextView mTextViewCancel;

    public IeltsWordShareDialog(Context context) {
        super(context, R.style.ielts_pact);
        setContentView(R.layout.dialog_ielts_word_share_choice);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mImageViewQQ = findViewById(R.id.image_share_qq);
        mImageViewPYQ = findViewById(R.id.image_share_pyq);
        mImageViewWX = findViewById(R.id.image_share_wechat);
        mTextViewCancel = findViewById(R.id.text_cancel);


        // The listener runs before cancel(), so it is notified while the dialog is still showing.
        mImageViewQQ.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onShareQQ();
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mImageViewPYQ.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onSharePYQ();
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mImageViewWX.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onShareWX();
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Only cancels and logs the click.
        mTextViewCancel.setOnClickListener(view -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Share-target callbacks, one per icon.
     */
    public interface OnClickListener {
        /**
         * 分享QQ
         */
        void onShareQQ();

        /**
         * 分享朋友圈
         */
        void onSharePYQ();

        /**
         * 分享微信
         */
        void onShareWX();

        void onCancel();
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }
}
