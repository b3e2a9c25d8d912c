/*
 * Converts dp to pixels and checks whether an Activity, or the Activity inside a wrapped Context,
 * is still usable.
 */
package com.example.basecomponment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Sizes in pixels and checks that a screen is still alive before it is touched. */
public class ViewUtil {
    public static int dp2px(Context context, float dp) {
        // The 0.5 rounds non-negative sizes to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isContextAvailable(Context context) {
        // Unwraps until it reaches an Activity or a non-wrapper; a null base context ends the
        // loop, and the method then returns false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context != null && (!(context instanceof Activity) || isActivityAvailable((Activity) context));
    }
}
