/*
 * Shows a cancelable prompt with a "go" button and a cancel text, each of which notifies the
 * optional listener, cancels the dialog and reports the click to Sensors analytics. The click
 * handlers are attached in show(), not in the constructor. Because mListener is read only at tap
 * time, setListener can be called either before or after show().
 */
package com.example.libwords.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.libwords.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HomeIeltsHomeworkDialog extends Dialog {

    HomeIeltsHomeworkDialog.OnClickListener mListener;
    RelativeLayout mLayout;
    TextView mTextView;

    public HomeIeltsHomeworkDialog(Context context) {
        super(context, R.style.ielts_pact);
        setContentView(R.layout.dialog_home_ielts_homework);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mLayout = findViewById(R.id.rl_button);
        mTextView = findViewById(R.id.text_cancel);
    }

    /**
     * Runs on every show(). Each setOnClickListener call replaces the view's previous handler, so
     * showing the dialog more than once does not stack duplicate callbacks.
     */
    private void initLayout() {
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGo();
                }
                // cancel() runs any OnCancelListener and then dismisses, so the dialog closes on a
                // tap even when no listener is set.
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void show() {
        super.show();
        initLayout();
    }

    /**
     * Callbacks for the two buttons. Each one fires before the dialog cancels itself.
     */
    public interface OnClickListener {
        void onGo();
        void onCancel();
    }

    public void setListener(HomeIeltsHomeworkDialog.OnClickListener listener) {
        mListener = listener;
    }

}
