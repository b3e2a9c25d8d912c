/*
 * OkHttp interceptor that rebuilds each outgoing request and attaches the token stored in KVUtils
 * under token_key as a token header.
 */
package com.zenlatia.baselibrary.http;

import com.zenlatia.baselibrary.cache.KVUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IdentityInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取request的创建者builder
        Request.Builder builder = chain.request().newBuilder();
        // 带上登录后保存的token
        String token = KVUtils.getString("token_key");
        // When the stored token is empty, the request goes out with no token header.
        // Builder.header replaces any existing token header instead of adding a second one.
        if (!token.isEmpty()) {
            builder.header("token", token);
        }
        Request newRequest = builder.build();
        // 传递request给proceed() 方法处理 -->> 返回Response对象
        return chain.proceed(newRequest);
    }
}
