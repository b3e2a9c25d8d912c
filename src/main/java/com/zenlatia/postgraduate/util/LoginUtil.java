/*
 * Logs the stored user into the course live service, then fetches that user's basic profile, and
 * reports through a callback and RxBus events. loginJXA reads name, phone and picture from KVUtils
 * and sends them as multipart form parts. On a "200" reply it saves the token under jxa_token_key
 * before calling getData, so the profile request starts only after the token is stored. getData
 * stores the numeric user id and then invokes the callback. urlSchemeSetting checks a separate
 * key, token_key, to decide whether an incoming link opens the login screen.
 */
package com.zenlatia.postgraduate.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.bus.LogForKaoYanResultEvent;
import com.zenlatia.postgraduate.bean.live.JXAUserInfo;
import com.zenlatia.postgraduate.bean.live.RequestLoginJXA;
import com.zenlatia.postgraduate.bean.live.ResultLoginForKaoYan;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginUtil {

    /**
     * Receives the token only after both the login and the profile request succeed; a failure or
     * rejected reply at either stage never calls it.
     */
    public interface LoginCallBack {
        void loginSuccess(String token);
    }

    /**
     * loginCallBack may be null; getData checks it before use.
     */
    public static void loginJXA(LoginCallBack loginCallBack) {
        LiveService apiService = RetrofitManager.getInstance().createReq(LiveService.class);

        RequestLoginJXA requestLoginJXA = new RequestLoginJXA();
        // Only the name read has an explicit empty default; phone and picture use KVUtils'
        // single-argument getter.
        requestLoginJXA.setName(KVUtils.getString("user_name", ""));
        requestLoginJXA.setPhoneNumber(KVUtils.getString("user_phone"));
        requestLoginJXA.setProfilePicUrl(KVUtils.getString("user_pic"));
        RequestBody bodyNickName = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getName());
        RequestBody bodyPhone = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getPhoneNumber());
        RequestBody bodyImage = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getProfilePicUrl());
        // The arguments go phone, nickname, picture, which differs from the order the bodies are
        // built above.
        Observable<ResultLoginForKaoYan> observable = apiService.userLoginForKaoYan(bodyPhone, bodyNickName, bodyImage);
        // The request and its disposal run on the IO scheduler, while results arrive on the main
        // thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultLoginForKaoYan>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultLoginForKaoYan resultLoginForKaoYan) {
                        // Success is judged by the body's code string, not the HTTP status; any
                        // other code ends the flow with no event posted and no callback.
                        if (TextUtils.equals(resultLoginForKaoYan.code, "200")) {
                            // Saved before getData runs, so later reads of jxa_token_key see the
                            // new token.
                            KVUtils.putString("jxa_token_key", resultLoginForKaoYan.token);
                            //登录成功，发送登录结果事件
                            RxBus.getInstance().post(new LogForKaoYanResultEvent(true));
                            getData(loginCallBack, resultLoginForKaoYan.token);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void getData(LoginCallBack loginCallBack, String token) {
        LiveService apiService = RetrofitManager.getInstance().createReq(LiveService.class);
        Observable<BaseResponse<JXAUserInfo.DataBean>> observable = apiService.getBasicInfoOfUser();
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<JXAUserInfo.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<JXAUserInfo.DataBean> dataBeanBaseResponse) {
                        // Needs both the success flag and non-null data; otherwise the callback is
                        // skipped and no event is posted.
                        if (dataBeanBaseResponse.isSuccess() && dataBeanBaseResponse.getData() != null) {
                            try {
                                // The id arrives as a string; a null or non-numeric value such as
                                // "abc" throws NumberFormatException, which leaves any stored
                                // jxa_user_id unchanged but still lets the callback run.
                                KVUtils.putLong("jxa_user_id", Long.parseLong(dataBeanBaseResponse.getData().userId));
                            } catch (NumberFormatException ignored) {
                            }
                            if (loginCallBack != null) {
                                loginCallBack.loginSuccess(token);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LoginUtil", "getBasicInfoOfUser failed", e);
                        // The login stage has already posted a true event, so a listener can
                        // receive true and then false for one attempt.
                        RxBus.getInstance().post(new LogForKaoYanResultEvent(false));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * URLScheme设置，未登录时跳转登录页
     */
    public static void urlSchemeSetting(Context context, Intent i) {
        // Reads token_key, not the jxa_token_key written by loginJXA, so the login check here
        // depends on a separate stored token.
        String token = KVUtils.getString("token_key");
        // getData() is dereferenced here and below, so the incoming intent must carry a data URI.
        Log.i("tag","token====="+i.getData().getPath()+"...."+i.getData());
        if (TextUtils.isEmpty(token)) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                // Pairs the action named by the action_package string resource with the same URI,
                // to ask whether any installed activity resolves it.
                Intent compIntent = new Intent(context.getResources().getString(R.string.action_package), Uri.parse(i.getData().toString()));
                boolean isSocial = !context.getPackageManager().queryIntentActivities(compIntent, 0).isEmpty();

                // The paths /main and /miniProgram count as handled even when no activity resolves
                // the intent.
                isSocial = i.getData().getPath().equals("/main") ? true : isSocial;
                isSocial = i.getData().getPath().equals("/miniProgram") ? true : isSocial;

                if (isSocial) {
                    switch (i.getData().getPath()) {
                        case "/planListen":
                            break;
                    }
                }
            }
        }
    }
}
