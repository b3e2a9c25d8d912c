// Stand-in for MVPArms' GlobalConfigModule (library not served): the options a ConfigModule sets through its Builder.
package com.jess.arms.di.module;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import io.rx_cache2.internal.RxCache;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The built options are exposed as public fields that other code reads directly. In MVPArms,
 * GlobalConfigModule is a Dagger module that provides these values to the component.
 */
public final class GlobalConfigModule {
    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }

    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    public interface RxCacheConfiguration {
        /** A non-null result replaces the RxCache built from the builder. */
        RxCache configRxCache(Context context, RxCache.Builder builder);
    }

    public final HttpUrl baseUrl;
    public final RequestInterceptor.Level printHttpLogLevel;
    public final GlobalHttpHandler globalHttpHandler;
    public final ResponseErrorListener responseErrorListener;
    public final List<Interceptor> interceptors;
    public final GsonConfiguration gsonConfiguration;
    public final RetrofitConfiguration retrofitConfiguration;
    public final OkhttpConfiguration okhttpConfiguration;
    public final RxCacheConfiguration rxCacheConfiguration;

    private GlobalConfigModule(Builder b) {
        baseUrl = b.baseUrl == null ? null : HttpUrl.get(b.baseUrl);
        printHttpLogLevel = b.printHttpLogLevel;
        globalHttpHandler = b.globalHttpHandler;
        responseErrorListener = b.responseErrorListener;
        interceptors = b.interceptors;
        gsonConfiguration = b.gsonConfiguration;
        retrofitConfiguration = b.retrofitConfiguration;
        okhttpConfiguration = b.okhttpConfiguration;
        rxCacheConfiguration = b.rxCacheConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String baseUrl;
        private RequestInterceptor.Level printHttpLogLevel = RequestInterceptor.Level.NONE;
        private GlobalHttpHandler globalHttpHandler;
        private ResponseErrorListener responseErrorListener;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private GsonConfiguration gsonConfiguration;
        private RetrofitConfiguration retrofitConfiguration;
        private OkhttpConfiguration okhttpConfiguration;
        private RxCacheConfiguration rxCacheConfiguration;

        private Builder() {
        }

        public Builder printHttpLogLevel(RequestInterceptor.Level level) {
            printHttpLogLevel = level;
            return this;
        }

        public Builder baseurl(String url) {
            baseUrl = url;
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            globalHttpHandler = handler;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            responseErrorListener = listener;
            return this;
        }

        public Builder gsonConfiguration(GsonConfiguration configuration) {
            gsonConfiguration = configuration;
            return this;
        }

        public Builder retrofitConfiguration(RetrofitConfiguration configuration) {
            retrofitConfiguration = configuration;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder okhttpConfiguration(OkhttpConfiguration configuration) {
            okhttpConfiguration = configuration;
            return this;
        }

        public Builder rxCacheConfiguration(RxCacheConfiguration configuration) {
            rxCacheConfiguration = configuration;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
