/*
 * Logs the Throwable's message under the "Catch-Error" tag, picks a short Chinese user message by
 * the error's type, with HTTP errors split further by status code in convertStatusCode, and shows
 * that message as a snackbar.
 */
package com.zenlatia.baselibrary.util;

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

public class ResponseErrorListenerImpl implements ResponseErrorListener {

  @Override
  public void handleResponseError(Context context, Throwable t) {
    Timber.tag("Catch-Error").w(t.getMessage());
    String mess;
    //这里不光只能打印错误,还可以根据不同的错误作出不同的逻辑处理
    if (t instanceof UnknownHostException) {
      mess = "网络不可用";
    } else if (t instanceof SocketTimeoutException) {
      mess = "请求网络超时";
    } else if (t instanceof HttpException) {
      mess = convertStatusCode((HttpException) t);
    } else if (t instanceof JsonParseException
        || t instanceof ParseException
        || t instanceof JSONException
        || t instanceof JsonIOException) {
      mess = "数据解析错误";
    } else if (t instanceof ClassCastException) {
      mess = "数据解析错误";
    } else if (t instanceof JHException) {
      mess = t.getMessage();
    } else if (!TextUtils.isEmpty(t.getMessage())) {
      mess = "接口处理异常";
    } else {
      mess = "网络不可用,请检查网络";
    }

    ArmsUtils.snackbarText(mess);
  }

  private String convertStatusCode(HttpException httpException) {
    if (httpException.code() == 500) {
      return "服务器发生错误";
    } else if (httpException.code() == 404) {
      return "请求地址不存在";
    } else if (httpException.code() == 403) {
      return "请求被服务器拒绝";
    } else if (httpException.code() == 307) {
      return "请求被重定向到其他页面";
    } else {
      return "接口处理异常";
    }
  }
}
