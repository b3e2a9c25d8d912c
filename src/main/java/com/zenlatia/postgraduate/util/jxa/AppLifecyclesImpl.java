/*
 * Hooks into the application lifecycle through the AppLifecycles contract, which
 * GlobalConfiguration registers. On creation it installs a message handler on the app manager,
 * reads the push notification preference, and passes it to initPush.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;

/**
 * ================================================
 * 应用生命周期接口实现类, 在此对每个生命周期进行操作 {@link AppLifecycles}
 * ================================================
 */
public class AppLifecyclesImpl implements AppLifecycles {
    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        ArmsUtils.obtainAppComponentFromContext(application).appManager().setHandleListener((appManager, message) -> {

            switch (message.what) {

            }
        });

        // Defaults to true, so a user who has never changed the setting is treated as opted in.
        boolean push_notification = SharedPrefrencesUtilKt.getSharedPreferenceBoolean(application, Constants.KEY_PUSH_NOTIFICATION, true);
        initPush(application, push_notification);
    }

    /**
     * 初始化推送
     *
     * @param push_notification 是否接受推送
     */
    public static void initPush(Application application, boolean push_notification) {
    }


    @Override
    public void onTerminate(@NonNull Application application) {

    }

}
