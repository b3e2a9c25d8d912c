/*
 * Configures the framework's global network stack and registers the app, activity and fragment
 * lifecycle hooks. applyOptions collects device details once, when it runs. It then sets the base
 * URL, error handling, Gson and OkHttp options, and an interceptor that adds those details and the
 * stored bearer token to every request. The token is read inside the interceptor on each request,
 * so a token saved later by the login utilities takes effect, while the device details stay fixed.
 * The inject methods add AppLifecyclesImpl, ActivityLifecycleCallbacksImpl and an inline fragment
 * callback.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.RequestInterceptor;
import com.jess.arms.integration.ConfigModule;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.util.ResponseErrorListenerImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

public final class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE)
        ;
        String androidId = "";
        String deviceId = "";
        String macAddress = "";
        boolean isFirst = true;
        // The initial true is overwritten at once; device and Wi-Fi details are collected only
        // when is_first is set in KVUtils, and otherwise their headers carry empty strings.
        isFirst = KVUtils.getBoolean("is_first");
        String ssid = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission already granted; without it androidId and deviceId stay
        // empty.
        if (isFirst && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Concatenating with "" turns a null result into the text "null".
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // deviceId is the decimal hash code of that text, so it can be negative.
            deviceId = Integer.toString(androidId.hashCode());
        }

        Locale locale = Locale.getDefault();
        // Joins the language and country codes, for example zh-CN; a locale with no country gives
        // a trailing hyphen, as in en-.
        String language = (locale.getLanguage() + "-" + locale.getCountry());
        String osVersion = Build.VERSION.RELEASE;
        final String packageName = context.getPackageName();

        if (isFirst) {
            WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi_service != null) {
                WifiInfo wifiInfo = wifi_service.getConnectionInfo();

                macAddress = wifiInfo.getMacAddress();
                // OkHttp rejects null header values, so a missing MAC becomes empty.
                if (macAddress == null) {
                    macAddress = "";
                }
                try {
                    // URL-encoded so quotes and non-ASCII characters fit in a header; an encoding
                    // failure leaves the SSID empty.
                    ssid = URLEncoder.encode(wifiInfo.getSSID(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // androidId and the other locals are reassigned above, so these copies are needed for the
        // interceptor lambda to capture them.
        String finalAndroidId = androidId;
        String finalDeviceId = deviceId;
        String finalMacAddress = macAddress;
        String finalSsid = ssid;
        String finalOsVersion = osVersion;
        String finalLanguage = language;
        builder.baseurl(Api.APP_DOMAIN)
                .globalHttpHandler(new GlobalHttpHandlerImpl(context))
                .responseErrorListener(new ResponseErrorListenerImpl())
                .gsonConfiguration((context1, gsonBuilder) -> gsonBuilder.serializeNulls()
                        .enableComplexMapKeySerialization())
                .retrofitConfiguration((context1, retrofitBuilder) -> {

                })
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder1 = request.newBuilder();

                    // The token is read per request, so a newly saved jxa_token_key applies
                    // immediately.
                    Request build = builder1
                            .addHeader("authorization", "Bearer " + KVUtils.getString("jxa_token_key"))
                            .addHeader("Cache-control", " public,max-age=0, no-cache, no-store,must-revalidate")
                            .addHeader("Pragma", "no-cache")
                            .addHeader("PackageName", packageName)
                            .addHeader("Platform", "Android")
                            .addHeader("Version", String.valueOf(251))
                            .addHeader("DeviceType", Build.MODEL)
                            .addHeader("Product", Build.PRODUCT)
                            .addHeader("Brand", Build.BRAND)
                            .addHeader("Display", URLEncoder.encode(Build.DISPLAY))
                            .addHeader("Fingerprint", Build.FINGERPRINT)
                            .addHeader("DeviceBuildID", Build.ID)
                            .addHeader("SDK_INT", String.valueOf(Build.VERSION.SDK_INT))
                            .addHeader("Tags", Build.TAGS)
                            .addHeader("OSVersion", finalOsVersion)
                            .addHeader("Language", finalLanguage)
                            .addHeader("DeviceId", finalDeviceId)
                            .addHeader("AndroidId", finalAndroidId)
                            .addHeader("Mac", finalMacAddress)
                            .addHeader("SSID", finalSsid)
                            .addHeader("ts", Long.toString(System.currentTimeMillis()))

                            .method(request.method(), request.body()).build();
                    return chain.proceed(build);
                })
                .okhttpConfiguration((context1, okHttpBuilder) -> {
                    // Only the write timeout is set; the connect and read timeouts keep their
                    // defaults.
                    okHttpBuilder.writeTimeout(15, TimeUnit.SECONDS);
                })
                .rxCacheConfiguration((context1, rxCacheBuilder) -> {
                    // Lets the cache return expired data when the loader cannot supply fresh data.
                    rxCacheBuilder.useExpiredDataIfLoaderNotAvailable(true);
                    return null;
                });
    }

    @Override
    public void injectAppLifecycle(@NonNull Context context, @NonNull List<AppLifecycles> lifecycles) {
        // AppLifecycles 的所有方法都会在基类Application的对应的生命周期中被调用,所以在对应的方法中可以扩展一些自己需要的逻辑
        lifecycles.add(new AppLifecyclesImpl());
    }

    @Override
    public void injectActivityLifecycle(@NonNull Context context, @NonNull List<Application.ActivityLifecycleCallbacks> lifecycles) {
        // ActivityLifecycleCallbacks 的所有方法都会在Activity（包括三方库）的对应的生命周期中被调用,所以在对应的方法中可以扩展一些自己需要的逻辑
        lifecycles.add(new ActivityLifecycleCallbacksImpl());
    }

    @Override
    public void injectFragmentLifecycle(@NonNull Context context, @NonNull List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        // FragmentLifecycleCallbacks 的所有方法都会在Fragment(不包含三方库)的对应的生命周期中被调用,所以在对应的方法中可以扩展一些自己需要的逻辑
        lifecycles.add(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // Every fragment created is set to retain its instance, so its fields survive the
                // host activity being recreated.
                f.setRetainInstance(true);

            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            }
        });
    }
}
