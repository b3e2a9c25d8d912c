// Stand-in for MVPArms' BaseApplication (library not served): loads the ConfigModules named in the manifest
// (meta-data whose value is "ConfigModule"), builds the AppComponent from their options and runs the lifecycles,
// activity and fragment callbacks they inject.
package com.jess.arms.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The application does this work itself. In MVPArms, BaseApplication hands the manifest parsing
 * and the lifecycle work to an AppDelegate.
 */
public class BaseApplication extends Application implements App {
    private static final String MODULE_VALUE = "ConfigModule";

    private List<ConfigModule> modules;
    private final List<AppLifecycles> appLifecycles = new ArrayList<>();
    private AppComponent appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        modules = parseModules(base);
        for (ConfigModule module : modules) {
            module.injectAppLifecycle(base, appLifecycles);
        }
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : modules) {
            module.applyOptions(this, builder);
        }
        appComponent = new AppComponent(this, builder.build());

        List<ActivityLifecycleCallbacks> activityCallbacks = new ArrayList<>();
        List<FragmentManager.FragmentLifecycleCallbacks> fragmentCallbacks = new ArrayList<>();
        for (ConfigModule module : modules) {
            module.injectActivityLifecycle(this, activityCallbacks);
            module.injectFragmentLifecycle(this, fragmentCallbacks);
        }
        // Only the callbacks that the ConfigModules inject are registered. Unlike MVPArms, this
        // stub adds no activity callbacks of its own, such as those that keep the AppManager's
        // list of activities.
        for (ActivityLifecycleCallbacks callbacks : activityCallbacks) {
            registerActivityLifecycleCallbacks(callbacks);
        }
        if (!fragmentCallbacks.isEmpty()) {
            registerActivityLifecycleCallbacks(new FragmentCallbacksInstaller(fragmentCallbacks));
        }
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onTerminate(this);
        }
    }

    @NonNull
    @Override
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            throw new IllegalStateException("AppComponent is built in BaseApplication.onCreate");
        }
        return appComponent;
    }

    private static List<ConfigModule> parseModules(Context context) {
        List<ConfigModule> result = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    if (MODULE_VALUE.equals(info.metaData.get(key))) {
                        result.add((ConfigModule) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new RuntimeException("Unable to load the ConfigModule named in the manifest", e);
        }
        return result;
    }

    /** Registers the injected fragment callbacks on every FragmentActivity as it is created. */
    private static final class FragmentCallbacksInstaller implements ActivityLifecycleCallbacks {
        private final List<FragmentManager.FragmentLifecycleCallbacks> callbacks;

        FragmentCallbacksInstaller(List<FragmentManager.FragmentLifecycleCallbacks> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                for (FragmentManager.FragmentLifecycleCallbacks cb : callbacks) {
                    fm.registerFragmentLifecycleCallbacks(cb, true);
                }
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
