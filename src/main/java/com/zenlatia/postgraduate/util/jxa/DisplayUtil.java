/*
 * Converts dp to px using the display density, rounding by adding 0.5 before truncation.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.content.Context;

/**
 * dp to px.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
