// Stand-in for htmltext's HtmlImageLoader (library not served): the app's image loading hook for HtmlText.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {
    void loadImage(String url, Callback callback);

    Drawable getDefaultDrawable();

    Drawable getErrorDrawable();

    /** Widest an image may be shown, in pixels. */
    int getMaxWidth();

    /** Whether an image is stretched to getMaxWidth(). */
    boolean fitWidth();

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}
