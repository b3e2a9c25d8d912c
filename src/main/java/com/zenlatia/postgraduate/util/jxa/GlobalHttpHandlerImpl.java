package com.zenlatia.postgraduate.util.jxa;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.http.GlobalHttpHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sees every request of the repository manager before it is sent and every answer before it is parsed. Requests
 * and answers pass unchanged: the headers are added by GlobalConfiguration's interceptor.
 */
public class GlobalHttpHandlerImpl implements GlobalHttpHandler {
    private final Context context;

    public GlobalHttpHandlerImpl(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response onHttpResultResponse(String httpResult, @NonNull Interceptor.Chain chain, @NonNull Response response) {
        return response;
    }

    @NonNull
    @Override
    public Request onHttpRequestBefore(@NonNull Interceptor.Chain chain, @NonNull Request request) {
        return request;
    }
}
