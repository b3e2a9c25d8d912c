/*
 * Shows a sign-in streak dialog with a day counter and a badge image chosen by which 7-day band
 * the count falls in. Call setDay before show(), because show() renders the stored value. Tapping
 * the check button disables itself, adds one to the count, redraws, calls onClick, and cancels
 * after 300 ms. The close icon calls onCancel before cancelling. Touching outside does nothing,
 * but the back key cancels without calling the listener.
 */
package com.example.libwords.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.libwords.R;
import com.example.libwords.utils.Font;
import com.example.libwords.utils.StyleUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class IeltsWordCheckDialog extends Dialog {

    public IeltsWordCheckDialog.OnClickListener mListener;
    TextView mTextViewDay, mTextViewCheck;
    ImageView mImageView, mImageViewClose;

    /**
     * Starts at 0, so the dialog shows "0" and the first badge if setDay is never called.
     */
    int day = 0;

    public IeltsWordCheckDialog(Context context) {
        super(context, R.style.ielts_pact);
        setContentView(R.layout.dialog_ielts_word_check);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        mTextViewDay = findViewById(R.id.text_check_day);
        mImageView = findViewById(R.id.image_check_status);
        mImageViewClose = findViewById(R.id.image_close);
        mTextViewCheck = findViewById(R.id.text_check_button);
        mImageViewClose.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onCancel();
            }
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Gives the check button a fixed Sensors view id so its clicks are reported under that
        // label.
        SensorsDataAPI.sharedInstance().setViewID(mTextViewCheck, "签到点击");
        mTextViewCheck.setOnClickListener(view -> {
            // Disabling the button first means a second tap during the 300 ms close delay cannot
            // add another day.
            mTextViewCheck.setEnabled(false);
            // The count is raised locally before the listener runs. For example, setDay(6)
            // followed by a tap shows 7 and switches to the second badge.
            day = day + 1;
            changeStatus();
            if (mListener != null) {
                mListener.onClick();
            }
            // The delay leaves the new count and badge on screen briefly before the dialog cancels
            // itself.
            mTextViewCheck.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            }, 300);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        StyleUtil.INSTANCE.setCustomFont(mTextViewDay, Font.poppins_medium);
    }


    /**
     * 设置坚持天数
     *
     * @param day 坚持天数
     */
    public void setDay(int day) {
        this.day = day;
    }


    @Override
    public void show() {
        super.show();
        changeStatus();
    }


    /**
     * 改变状态
     */
    private void changeStatus() {
        // The int is concatenated into a String, because TextView.setText(int) would treat the
        // number as a string resource id.
        mTextViewDay.setText("" + day);
        // Bands of 7 days: 0 to 6 gives image 1, 7 to 13 gives image 2, and so on up to 35 to 41,
        // which gives image 6. A count of 42 or more gives image 7, and any negative value falls
        // into the first band.
        if (day < 7) {
            mImageView.setImageResource(R.drawable.bg_ielts_word_check_1);
        } else if (day < 14) {
            mImageView.setImageResource(R.drawable.bg_ielts_word_check_2);
        } else if (day < 21) {
            mImageView.setImageResource(R.drawable.bg_ielts_word_check_3);
        } else if (day < 28) {
            mImageView.setImageResource(R.drawable.bg_ielts_word_check_4);
        } else if (day < 35) {
            mImageView.setImageResource(R.drawable.bg_ielts_word_check_5);
        } else if (day < 42) {
            mImageView.setImageResource(R.drawable.bg_ielts_word_check_6);
        } else {
            mImageView.setImageResource(R.drawable.bg_ielts_word_check_7);
        }
    }


    /**
     * 回调
     */
    public interface OnClickListener {
        /**
         * 确定
         */
        void onClick();

        void onCancel();
    }

    public void setListener(IeltsWordCheckDialog.OnClickListener listener) {
        mListener = listener;
    }
}
