package com.zenlatia.baselibrary.cache;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one video cache of the app (a cache folder may be opened by only one SimpleCache): the
 * least recently used videos go once it passes its size.
 */
public class VideoCache {
    private static final long MAX_BYTES = 512L * 1024 * 1024;

    private static SimpleCache cache;

    public static synchronized SimpleCache getInstance(Context context) {
        if (cache == null) {
            Context app = context.getApplicationContext();
            cache = new SimpleCache(new File(app.getCacheDir(), "video"),
                    new LeastRecentlyUsedCacheEvictor(MAX_BYTES), new ExoDatabaseProvider(app));
        }
        return cache;
    }
}
