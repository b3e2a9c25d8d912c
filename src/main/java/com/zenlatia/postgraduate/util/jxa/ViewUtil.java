/*
 * Tells whether an activity, or the activity behind a context, is still alive, and converts dp to
 * px.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a screen can still be touched, and dp to px.
 */
public class ViewUtil {

    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isContextAvailable(Context context) {
        // Unwraps wrappers down to an activity. The break stops on a null base or on a wrapper
        // whose base is itself.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        // A context with no activity behind it counts as available whenever it is non-null.
        return context instanceof Activity ? isActivityAvailable((Activity) context) : context != null;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
