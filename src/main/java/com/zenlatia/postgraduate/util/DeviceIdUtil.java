/*
 * Returns the system ANDROID_ID when it is set. Otherwise it returns a random UUID, stored once so
 * later calls read the same value back.
 */
package com.zenlatia.postgraduate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenlatia.baselibrary.cache.KVUtils;

import java.util.UUID;

/**
 * 设备标识：优先 ANDROID_ID，取不到时生成一个并保存在 KV "device_id"
 */
public class DeviceIdUtil {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // A stored fallback is reused, so the id stays stable across launches while ANDROID_ID
        // stays empty.
        id = KVUtils.getString("device_id");
        if (TextUtils.isEmpty(id)) {
            // Removing the hyphens leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            KVUtils.putString("device_id", id);
        }
        return id;
    }
}
