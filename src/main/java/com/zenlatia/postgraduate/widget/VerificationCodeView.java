/*
 * A numeric edit field capped at six characters that reports edits to one listener. After every
 * change it passes the full current text to onTextChange. When the text is exactly six characters
 * long it then also calls onComplete with the same text.
 */
package com.zenlatia.postgraduate.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位数字验证码输入框: 每次变化回调 onTextChange, 输满 6 位回调 onComplete
 */
public class VerificationCodeView extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;
    private OnCodeFinishListener onCodeFinishListener;

    public interface OnCodeFinishListener {
        void onTextChange(android.view.View view, String content);

        void onComplete(android.view.View view, String content);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typed or pasted input beyond six characters is cut off. setFilters replaces any filters
        // that came from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are simply dropped; nothing is kept to replay once
                // one is set.
                if (onCodeFinishListener == null) {
                    return;
                }
                String content = s.toString();
                onCodeFinishListener.onTextChange(VerificationCodeView.this, content);
                // Fires each time the length comes back to six, so deleting the last digit and
                // typing another calls onComplete a second time.
                if (content.length() == CODE_LENGTH) {
                    onCodeFinishListener.onComplete(VerificationCodeView.this, content);
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }
}
