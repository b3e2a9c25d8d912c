package com.zenlatia.baselibrary.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one place that reads where the backend is. Unset, the app uses its real addresses; set (system property
 * {@code backend}, as {@code host:port}), every call of both HTTP clients, the absolute service URLs and the
 * scoring WebSocket go to that host and port.
 */
public final class BackendSetting {
    public static final String PROPERTY = "backend";

    private BackendSetting() {
    }

    /** host:port of the configured backend, or null when the real addresses are used. */
    public static String hostPort() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The given address, moved to the configured backend (same scheme family, path and query). */
    public static String redirect(String url) {
        String hostPort = hostPort();
        if (hostPort == null || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        String scheme = start < 0 ? "http" : url.substring(0, start);
        String rest = start < 0 ? url : url.substring(start + 3);
        int slash = rest.indexOf('/');
        String path = slash < 0 ? "/" : rest.substring(slash);
        return (scheme.startsWith("ws") ? "ws" : "http") + "://" + hostPort + path;
    }

    /** An OkHttp interceptor that sends every request to the configured backend. */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            String moved = redirect(request.url().toString());
            if (moved.equals(request.url().toString())) {
                return chain.proceed(request);
            }
            HttpUrl url = HttpUrl.parse(moved);
            return chain.proceed(request.newBuilder().url(url).build());
        };
    }
}
