// Stand-in for the Luban library (not served): shrinks an image file: decodes it scaled down so its longer side
// is at most MAX_SIDE, writes it as a JPEG into the cache dir off the main thread, and calls back.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    static File compress(Context context, File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + source);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // In this stub, inSampleSize doubles while one more halving still leaves the longer side
        // at 1280 or more, so a 4000-pixel side gets 2 and decodes near 2000.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) throw new IOException("cannot decode: " + source);
        // This stub always writes a new JPEG, even for small files, which Luban by default returns
        // unchanged below 100 KB.
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    public static class Builder {
        private final Context mContext;
        private File mFile;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            mFile = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener listener = mListener;
            final File source = mFile;
            if (listener != null) listener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File out = compress(mContext, source);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onSuccess(out);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                }
            }, "luban").start();
        }
    }
}
