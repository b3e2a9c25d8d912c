/*
 * Turns any request error into a short Chinese message shown in a snackbar, after logging it under
 * the Catch-Error tag. The checks run in order and the first matching type wins: host lookup,
 * timeout, HTTP status, parse errors, JHException1, and finally a generic text chosen by whether
 * the throwable has any message.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.jess.arms.utils.ArmsUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

import timber.log.Timber;

public class ResponseErrorListenerImpl1 implements ResponseErrorListener {
    @Override
    public void handleResponseError(Context context, Throwable t) {
        Timber.tag("Catch-Error").w(t.getMessage());

        String errorMsg;
        if (t instanceof UnknownHostException) {
            errorMsg = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            errorMsg = "请求网络超时";
        } else if (t instanceof HttpException) {
            errorMsg = convertStatusCode((HttpException) t);
        } else if (t instanceof JsonParseException || t instanceof ParseException
                || t instanceof JSONException
                || t instanceof JsonIOException || t instanceof ClassCastException) {

            errorMsg = "数据解析错误";
        } else if (t instanceof JHException1) {
            errorMsg = t.getMessage();
        } else if (!TextUtils.isEmpty(t.getMessage())) {
            errorMsg = "接口处理异常";
        } else {
            errorMsg = "网络不可用,请检查网络";
        }

        ArmsUtils.snackbarText(errorMsg);
    }

    /**
     * Maps 500, 404, 403 and 307 to specific texts; any other status, such as 401, gets the same
     * generic text as an unclassified exception that has a message.
     */
    private String convertStatusCode(HttpException httpException) {
        String msg;
        if (httpException.code() == 500) {
            msg = "服务器发生错误";
        } else if (httpException.code() == 404) {
            msg = "请求地址不存在";
        } else if (httpException.code() == 403) {
            msg = "请求被服务器拒绝";
        } else if (httpException.code() == 307) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = "接口处理异常";
        }
        return msg;
    }
}
