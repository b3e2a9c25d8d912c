/*
 * An edit text whose end drawable slot shows a clear icon while it has focus and text. Focus
 * changes and text changes both call updateClearIcon. A tap inside the icon's strip on the right
 * calls clear(), which empties the text and notifies the listener.
 */
package com.zenlatia.postgraduate.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框: 有焦点且有内容时右侧显示清除图标, 点击清空内容并回调 {@link OnClickRemoveListener}
 */
public class ClearableEditText extends AppCompatEditText {
    private final Drawable clearDrawable;
    private OnClickRemoveListener removeListener;

    public interface OnClickRemoveListener {
        void OnClickListener();
    }

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so the bounds are set
        // here once.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // This takes the focus listener slot, so a focus listener set later on this view replaces
        // it, and the icon then stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    public void setRemoveListener(OnClickRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && length() > 0;
        // Index 2 is the end slot; the start, top and bottom drawables are passed through
        // unchanged.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts when the icon is shown and the finger lifts within the icon's width, just
        // left of the right padding. Returning true keeps the edit text from also handling the
        // tap.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            clear();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 清空内容并通知监听者
     */
    public void clear() {
        // The empty text fires onTextChanged, which hides the icon.
        setText("");
        if (removeListener != null) {
            removeListener.OnClickListener();
        }
    }
}
