package com.zenlatia.baselibrary.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IdentityInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取request的创建者builder
        Request.Builder builder = chain.request().newBuilder();
        // The builder is built unchanged, so the request goes on exactly as it came in.
        Request newRequest = builder.build();
        // 传递request给proceed() 方法处理 -->> 返回Response对象
        return chain.proceed(newRequest);
    }
}
