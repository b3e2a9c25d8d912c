// Stand-in for the ContextCompat that LinkAccount one-tap login ships (sign-in service, not served).
package cc.lkme.linkaccount.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
