/*
 * Builds the OkHttp client and the Retrofit instance once, on the first getInstance call, and
 * hands out service proxies that all share them.
 */
package com.zenlatia.baselibrary.http;

import com.zenlatia.baselibrary.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's services (base BuildConfig.API_SERVER_URL). Services may
 * return RxJava 2 or RxJava 3 observables. BackendSetting's interceptor runs last, so the
 * {@code backend} setting moves every call.
 */
public class RetrofitManager {
    private static volatile RetrofitManager instance;

    private final Retrofit retrofit;

    private RetrofitManager() {
        // Order matters: OkHttp runs application interceptors in the order added on the way out
        // and in reverse on the way back, so the response passes BackendSetting's interceptor
        // first and ReposeInterceptor and IdentityInterceptor after it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new IdentityInterceptor())
                .addInterceptor(new ReposeInterceptor())
                .addInterceptor(BackendSetting.interceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_SERVER_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public <T> T createReq(Class<T> service) {
        return retrofit.create(service);
    }
}
