/*
 * OkHttp interceptor that reads each response body as UTF-8 JSON and checks its code. For code
 * 503, 502 or 501 it posts a matching TokenErrorEvent on RxBus. The response is returned to the
 * caller unchanged, whatever the result of the check.
 */
package com.zenlatia.baselibrary.http;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.bus.TokenErrorEvent;
import com.zenlatia.baselibrary.bus.TokenErrorType;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ReposeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取request
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // Reading from a clone leaves the original buffer untouched, so code further down the
            // chain can still consume the full body.
            String responseBodyString = buffer.clone().readString(StandardCharsets.UTF_8);
            // Parse failures are printed and swallowed, so the response still passes through. This
            // covers a non-JSON body, or a null result that throws when getCode is called.
            try {
                // 将返回结果转化为对应bean,用于判断code
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                BaseResponse baseResponse = GsonUtils.fromJson(responseBodyString, type);
                // Calling equals on the constant first means a null code matches nothing and does
                // not throw. Any other code, including 200, posts no event.
                if (TokenErrorType.TOKEN_Failure.equals(baseResponse.getCode())) {
                    RxBus.getInstance().post(new TokenErrorEvent(TokenErrorType.TOKEN_Failure));
                } else if (TokenErrorType.TOKEN_ERROR.equals(baseResponse.getCode())) {
                    RxBus.getInstance().post(new TokenErrorEvent(TokenErrorType.TOKEN_ERROR));
                } else if (TokenErrorType.TOKEN_TIMEOUT.equals(baseResponse.getCode())) {
                    RxBus.getInstance().post(new TokenErrorEvent(TokenErrorType.TOKEN_TIMEOUT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
