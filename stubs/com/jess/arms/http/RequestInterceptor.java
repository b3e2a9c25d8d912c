// Stand-in for MVPArms' RequestInterceptor (library not served): hands each call to the GlobalHttpHandler and logs it
// at the chosen level.
package com.jess.arms.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

public class RequestInterceptor implements Interceptor {
    /**
     * Only NONE and ALL exist here. MVPArms also has REQUEST and RESPONSE levels, which log just
     * one side of the call.
     */
    public enum Level {
        NONE, ALL
    }

    private final GlobalHttpHandler handler;
    private final Level level;

    public RequestInterceptor(GlobalHttpHandler handler, Level level) {
        this.handler = handler;
        this.level = level == null ? Level.NONE : level;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = handler == null ? chain.request() : handler.onHttpRequestBefore(chain, chain.request());
        if (level == Level.ALL) {
            // At ALL, the stub logs only the method and URL here, and only the status and URL of
            // the response. MVPArms's interceptor also prints headers and bodies.
            Timber.tag("Request").d("%s %s", request.method(), request.url());
        }
        Response response = chain.proceed(request);
        if (level == Level.ALL) {
            Timber.tag("Response").d("%d %s", response.code(), response.request().url());
        }
        if (handler == null) {
            return response;
        }
        MediaType type = response.body() == null ? null : response.body().contentType();
        boolean text = type == null || "text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml");
        String result = text && response.body() != null ? response.peekBody(Long.MAX_VALUE).string() : null;
        return handler.onHttpResultResponse(result, chain, response);
    }
}
