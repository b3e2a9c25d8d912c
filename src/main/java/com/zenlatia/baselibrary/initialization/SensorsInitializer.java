/*
 * App Startup initializer that configures Sensors Analytics with a server URL and an auto-track
 * event mask, then starts it. It is gated by the same is_first flag as BuglyInitializer and
 * returns true either way.
 */
package com.zenlatia.baselibrary.initialization;

import android.content.Context;

import androidx.startup.Initializer;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Collections;
import java.util.List;

/**
 * 神策初始化器
 */
public class SensorsInitializer implements Initializer<Boolean> {

    @Override
    public Boolean create(Context context) {
        boolean isFirst = KVUtils.getBoolean("is_first");
        if (!isFirst) {
            return true;
        }
        String SA_SERVER_URL = "https://sensors.example/sa?project=production&token=YOUR_SENSORS_TOKEN";
        SAConfigOptions sa = new SAConfigOptions(SA_SERVER_URL);
        // 自动采集事件类型掩码
        sa.setAutoTrackEventType(15).enableLog(false);
        // The SDK gets the context exactly as supplied, whereas BuglyInitializer passes the
        // application context.
        SensorsDataAPI.startWithConfigOptions(context, sa);
        return true;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
