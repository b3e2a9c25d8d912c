// Stand-in for RichText (HTML-to-TextView renderer, library not served): renders the HTML through
// android.text.Html into the TextView; images show as Html's placeholder, so no image cache is kept.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public final class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    /** Would set the image cache folder; the stand-in loads no images. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** Each into() renders once and at once here, so the setting changes nothing. */
    public RichText singleLoad(boolean singleLoad) {
        return this;
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
    }
}
