/*
 * Bottom dialog for typing a live chat message. The send button and the keyboard's send action
 * both trim the text, silently ignore empty input and show a toast for input over 30 characters.
 * Otherwise they hand the text to the onEditMess listener and close the dialog. show raises the
 * soft keyboard shortly after the dialog appears. cancel reports the leftover draft, or a
 * placeholder when it is empty, back through onSetMess, so the caller can keep showing what was
 * typed.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LiveEditTextDialog extends Dialog {
    private Context mContext;
    TextView mTextSend;
    EditText mEditText;
    LiveControllerFullScreen.onEditMess onListener;

    public LiveEditTextDialog(Context context) {
        super(context, R.style.Live_Dialog_EditText);
        mContext = context;
        setContentView(R.layout.dialog_edittext);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mTextSend = findViewById(R.id.text_send);
        mEditText = findViewById(R.id.edit);

        // This path does nothing, not even validation, until setOnListener has been called.
        mTextSend.setOnClickListener(v -> {
            if (onListener != null) {
                String str = mEditText.getText().toString().trim();
                if (!str.isEmpty()) {
                    // Length is counted after trimming, in UTF-16 chars. Text of 30 chars is sent,
                    // while 31 chars shows the toast and keeps the dialog open with the text
                    // intact.
                    if (str.length() > 30) {
                        ToastUtils.OnlyTextToast(mContext,"内容不超过30个字");
                    } else {
                        onListener.onSendMess(str);
                        mEditText.setText("");
                        cancel();
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String str = mEditText.getText().toString().trim();
                if (!str.isEmpty()) {
                    if (str.length() > 30) {
                        ToastUtils.OnlyTextToast(mContext,"内容不超过30个字");
                    } else {
                        // The text is cleared before cancel, so cancel finds it empty and reports
                        // the placeholder rather than the sent message.
                        mEditText.setText("");
                        if (onListener != null) {
                            onListener.onSendMess(str);
                        }
                        cancel();
                    }
                }
            }
            // Every editor action is consumed, including ones other than send.
            return true;
        });
    }

    @Override
    public void show() {
        super.show();
        if (mEditText != null) {
            // The keyboard request is posted 20 ms after super.show, so it runs once the dialog
            // window is up.
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //自动弹出键盘
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditText, 1);

                }
            }, 20);
        }

    }

    public void setOnListener(LiveControllerFullScreen.onEditMess onListener) {
        this.onListener = onListener;
    }

    /*恢复文字*/
    public void setEditText(String str) {
        if (mEditText != null) {
            mEditText.setText(str);
            // Puts the cursor after the restored text.
            mEditText.setSelection(str.length());
        }
    }

    /*手动取消输入板*/
    @Override
    public void cancel() {
        super.cancel();
        if (onListener != null) {
            /*记录文字*/
            String str = mEditText.getText().toString().trim();
            if (str.length() > 0) {
                onListener.onSetMess(str);
            } else {
                onListener.onSetMess("说点什么…");
            }
        }
    }

    @Override
    public void dismiss() {
        // Only delegates to super; a direct dismiss skips the draft report that cancel makes.
        super.dismiss();
    }
}
