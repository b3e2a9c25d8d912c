/*
 * Shows a non-modal text dialog anchored at the bottom centre of the screen. Its window flags keep
 * it from taking focus and let touches outside it reach the Activity behind. The constructor
 * places it 76 dp above the bottom edge, and setMarginBottom can reposition it later. The dialog
 * is cancelable with the back key but not by touching outside.
 */
package com.example.libwords.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.libwords.R;
import com.jess.arms.utils.ArmsUtils;

public class VoiceConDialog extends Dialog {

    TextView mTextView;
    Context mContext;

    public VoiceConDialog(Context context) {
        this(context, R.style.Dialog_VoiceConn);
    }

    public VoiceConDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.dialog_voice_connecting);
        getWindow().setBackgroundDrawableResource(R.color.transparent00);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        mTextView = findViewById(R.id.dialog_voice_conn_text);
        setMarginBottom(76);
    }


    /**
     * 设置Dialog位置
     *
     * @param marginButtom 距底部距离(dp)
     */
    public void setMarginBottom(int marginButtom) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Assigning the flags replaces every flag the window already had, rather than adding to
        // them. Only these two flags remain set afterwards.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With BOTTOM gravity, y is measured upward from the bottom edge. The dp value is
        // converted to pixels through ArmsUtils.dip2px using the constructor's context.
        lp.y = ArmsUtils.dip2px(mContext, marginButtom);
        window.setAttributes(lp);
    }

    /**
     * Safe to call at any time after construction, because the null guard skips the update if the
     * layout has no text view with that id.
     */
    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }


}
