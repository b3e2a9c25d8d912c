/*
 * Builds an info row in code: a title on the left, read once from the checkInfoTitle XML
 * attribute, and a content text on the right that takes all remaining width and right-aligns its
 * text. Only the content side can change later, through setText.
 */
package com.zenlatia.postgraduate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;

/**
 * 信息行: 左侧标题(属性 checkInfoTitle), 右侧内容({@link #setText})
 */
public class CustomCheckInfoView extends LinearLayout {
    private final TextView content;

    public CustomCheckInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCheckInfoView);
        title.setText(a.getString(R.styleable.CustomCheckInfoView_checkInfoTitle));
        // A TypedArray has to be recycled once read, so it is released right after the title is
        // taken from it.
        a.recycle();
        content = new TextView(context);
        content.setGravity(Gravity.END);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the content fill whatever the wrap-content title leaves.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(CharSequence text) {
        content.setText(text);
    }
}
