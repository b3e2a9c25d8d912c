// Stand-in for MVPArms' AppComponent (library not served): the app-wide objects built from the GlobalConfigModule.
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.RepositoryManager;

import io.rx_cache2.internal.RxCache;

/**
 * This is a plain class built by its constructor, and it offers only these four objects. In
 * MVPArms, AppComponent is a Dagger component interface that the library builds.
 */
public final class AppComponent {
    private final AppManager appManager;
    private final Gson gson;
    private final RepositoryManager repositoryManager;
    private final RxCache rxCache;

    public AppComponent(Application application, GlobalConfigModule config) {
        appManager = AppManager.getAppManager().init(application);
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (config.gsonConfiguration != null) {
            config.gsonConfiguration.configGson(application, gsonBuilder);
        }
        gson = gsonBuilder.create();
        repositoryManager = new RepositoryManager(application, config, gson);
        RxCache.Builder cacheBuilder = new RxCache.Builder();
        RxCache configured = config.rxCacheConfiguration == null ? null
                : config.rxCacheConfiguration.configRxCache(application, cacheBuilder);
        rxCache = configured != null ? configured : cacheBuilder.build();
    }

    public AppManager appManager() {
        return appManager;
    }

    public RepositoryManager repositoryManager() {
        return repositoryManager;
    }

    public Gson gson() {
        return gson;
    }

    public RxCache rxCache() {
        return rxCache;
    }
}
