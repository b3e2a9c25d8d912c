/*
 * A dialog with no title, pinned to the bottom at full width, holding a text field and a send
 * button. The send click trims the text, ignores it if empty, hands it to the callback from
 * setSendMsgCallBack, then clears the field and dismisses. With no callback set, non-empty text is
 * still cleared and the dialog still closes.
 */
package com.zenlatia.postgraduate.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zenlatia.postgraduate.R;

/**
 * Bottom input of the live room: send hands the typed text to the callback, then clears and
 * closes. Empty text is not sent.
 */
public class LiveInputDialog extends Dialog {

    public interface OnSendMsgCallBack {
        void OnMsgSendListener(String msg);
    }

    private OnSendMsgCallBack sendMsgCallBack;

    public LiveInputDialog(@NonNull Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_input);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText input = findViewById(R.id.live_input_text);
        findViewById(R.id.live_input_send).setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty: "  " becomes "", and the click
            // returns with the dialog still open and the text kept.
            String msg = input.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (sendMsgCallBack != null) {
                sendMsgCallBack.OnMsgSendListener(msg);
            }
            input.setText("");
            dismiss();
        });
    }

    public void setSendMsgCallBack(OnSendMsgCallBack sendMsgCallBack) {
        this.sendMsgCallBack = sendMsgCallBack;
    }
}
