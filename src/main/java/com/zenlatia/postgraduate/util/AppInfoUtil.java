/*
 * Static helpers that read the manifest channel, the kind of active network, the local time with
 * its zone name, and whether either of two chat apps is installed. Each call asks the system
 * again; nothing is cached.
 */
package com.zenlatia.postgraduate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 应用与设备信息
 */
public class AppInfoUtil {

    /**
     * 渠道名，取自 manifest 的 meta-data "CHANNEL"，没有时为空串
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf also covers numeric values, which the manifest parser may store
                // as numbers.
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前网络类型：WIFI、移动网络或无网络
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not connected
        // all give the no-network text.
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, gets the mobile text.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return "移动网络";
    }

    /**
     * 当前时间和时区，如 "2024-01-02 03:04:05 GMT+08:00"
     */
    public static String getTimeAndGmt() {
        TimeZone timeZone = TimeZone.getDefault();
        Date now = new Date();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
        // The daylight flag picks the zone's summer name when now falls in summer time, in the
        // short style.
        return time + " " + timeZone.getDisplayName(timeZone.inDaylightTime(now), TimeZone.SHORT);
    }

    /**
     * 是否安装了QQ或TIM
     */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            String name = info.packageName;
            // Stops at the first match; an empty package list gives false.
            if ("com.tencent.mobileqq".equals(name) || "com.tencent.tim".equals(name)) {
                return true;
            }
        }
        return false;
    }
}
