/*
 * Converts between dp and px using the display density, rounding by adding 0.5 before truncation.
 * At density 2.75, 10 dp gives 28 px.
 */
package com.zenlatia.postgraduate.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class ViewUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
