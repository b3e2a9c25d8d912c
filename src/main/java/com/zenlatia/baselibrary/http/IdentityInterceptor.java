package com.zenlatia.baselibrary.http;

import android.text.TextUtils;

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
        // 登录后带上 token, 后台据此识别用户
        String token = KVUtils.getString("token_key");
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        Request newRequest = builder.build();
        // 传递request给proceed() 方法处理 -->> 返回Response对象
        return chain.proceed(newRequest);
    }
}
