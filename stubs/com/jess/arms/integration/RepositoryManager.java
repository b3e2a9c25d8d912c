// Stand-in for MVPArms' RepositoryManager (library not served): builds the one Retrofit from the GlobalConfigModule
// and hands out (cached) service proxies.
package com.jess.arms.integration;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.RequestInterceptor;
import com.zenlatia.baselibrary.http.BackendSetting;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RepositoryManager {
    private final Application application;
    private final GlobalConfigModule config;
    private final Gson gson;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Retrofit retrofit;

    public RepositoryManager(Application application, GlobalConfigModule config, Gson gson) {
        this.application = application;
        this.config = config;
        this.gson = gson;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        Object cached = services.get(service);
        if (cached == null) {
            cached = retrofit().create(service);
            services.put(service, cached);
        }
        return (T) cached;
    }

    /**
     * This stub builds the Retrofit itself from the GlobalConfigModule, on the first service
     * request, and then keeps it. MVPArms instead receives its Retrofit lazily through Dagger
     * injection.
     */
    private Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor(config.globalHttpHandler, config.printHttpLogLevel));
            for (Interceptor interceptor : config.interceptors) {
                client.addInterceptor(interceptor);
            }
            if (config.okhttpConfiguration != null) {
                config.okhttpConfiguration.configOkhttp(application, client);
            }
            client.addInterceptor(BackendSetting.interceptor());
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(config.baseUrl)
                    .client(client.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson));
            if (config.retrofitConfiguration != null) {
                config.retrofitConfiguration.configRetrofit(application, builder);
            }
            retrofit = builder.build();
        }
        return retrofit;
    }
}
