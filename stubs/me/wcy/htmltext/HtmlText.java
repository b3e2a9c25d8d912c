// Stand-in for htmltext's HtmlText (library not served): renders HTML into a TextView through android.text.Html.
// Each <img> shows the loader's default drawable, then the loaded bitmap (or the error drawable) once the loader
// calls back, sized to getMaxWidth() as fitWidth() asks.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Sets HTML, null read as empty, as styled text on a TextView; with a loader set, each image
 * starts as the default drawable, then becomes the bitmap or error drawable when the loader calls
 * back, and the text is set again so the new bounds are laid out.
 */
public final class HtmlText {
    private final String source;
    private HtmlImageLoader imageLoader;

    private HtmlText(String source) {
        this.source = source == null ? "" : source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter getter = imageLoader == null ? null : url -> {
            final ImageHolder holder = new ImageHolder();
            holder.show(imageLoader.getDefaultDrawable());
            imageLoader.loadImage(url, new HtmlImageLoader.Callback() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    holder.show(new BitmapDrawable(textView.getResources(), bitmap));
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadFailed() {
                    holder.show(imageLoader.getErrorDrawable());
                    textView.setText(textView.getText());
                }
            });
            return holder;
        };
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null));
    }

    /** The drawable Html keeps for an image; it draws whatever the loader has given so far. */
    private final class ImageHolder extends Drawable {
        private Drawable shown;

        void show(Drawable drawable) {
            shown = drawable;
            if (drawable == null) {
                setBounds(0, 0, 0, 0);
                return;
            }
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int maxWidth = imageLoader.getMaxWidth();
            if (width > 0 && maxWidth > 0 && (width > maxWidth || imageLoader.fitWidth())) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
            setBounds(drawable.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (shown != null) shown.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
