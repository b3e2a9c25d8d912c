/*
 * App Startup initializer that starts Bugly crash reporting only when the stored is_first flag is
 * true. In every case it reports true to App Startup.
 */
package com.zenlatia.baselibrary.initialization;

import android.content.Context;

import androidx.startup.Initializer;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;
import java.util.List;

/**
 * Bugly初始化器
 */
public class BuglyInitializer implements Initializer<Boolean> {

    @Override
    public Boolean create(Context context) {
        boolean isFirst = KVUtils.getBoolean("is_first");
        if (!isFirst) {
            // The same true is returned whether or not Bugly was started, so the result does not
            // show which path ran.
            return true;
        }
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        return true;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
