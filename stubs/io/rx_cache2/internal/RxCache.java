// Stand-in for RxCache's RxCache (library not served): only the Builder that MVPArms' rxCacheConfiguration hands out.
package io.rx_cache2.internal;

public final class RxCache {
    private final boolean useExpiredDataIfLoaderNotAvailable;

    private RxCache(Builder builder) {
        useExpiredDataIfLoaderNotAvailable = builder.useExpiredDataIfLoaderNotAvailable;
    }

    public boolean useExpiredDataIfLoaderNotAvailable() {
        return useExpiredDataIfLoaderNotAvailable;
    }

    public static final class Builder {
        private boolean useExpiredDataIfLoaderNotAvailable;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean use) {
            useExpiredDataIfLoaderNotAvailable = use;
            return this;
        }

        /**
         * Takes no cache folder; the library's Builder ends in persistence(folder, serializer)
         * instead.
         */
        public RxCache build() {
            return new RxCache(this);
        }
    }
}
