/*
 * A SwipeRefreshLayout that adds no behaviour of its own; both constructors only pass through, so
 * XML inflation and creation in code behave as the base class.
 */
package com.zenlatia.postgraduate.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 列表页的下拉刷新控件
 */
public class CustomSwipe extends SwipeRefreshLayout {

    public CustomSwipe(Context context) {
        super(context);
    }

    public CustomSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
