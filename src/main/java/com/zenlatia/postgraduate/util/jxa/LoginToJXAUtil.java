/*
 * Performs the same course-service login as LoginUtil.loginJXA, but through a BaseDialogSubscribe
 * built with the given context, with no profile fetch and no callback. It reads name, phone and
 * picture from KVUtils and posts them as form parts. On a "200" code it saves the token under
 * jxa_token_key, where the GlobalConfiguration interceptor reads it, and posts a successful login
 * event.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.content.Context;
import android.text.TextUtils;

import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.bean.bus.LogForKaoYanResultEvent;
import com.zenlatia.postgraduate.bean.live.RequestLoginJXA;
import com.zenlatia.postgraduate.bean.live.ResultLoginForKaoYan;
import com.zenlatia.postgraduate.http.LiveService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginToJXAUtil {
    /**
     * An instance method, unlike LoginUtil's static one; the context is passed only to the
     * subscriber.
     */
    public void loginJXA(Context context){
        LiveService apiService = RetrofitManager.getInstance().createReq(LiveService.class);

        RequestLoginJXA requestLoginJXA = new RequestLoginJXA();
        requestLoginJXA.setName(KVUtils.getString("user_name", ""));
        requestLoginJXA.setPhoneNumber(KVUtils.getString("user_phone"));
        requestLoginJXA.setProfilePicUrl(KVUtils.getString("user_pic"));
        RequestBody bodyNickName = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getName());
        RequestBody bodyPhone = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getPhoneNumber());
        RequestBody bodyImage = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getProfilePicUrl());
        // The argument order is phone, nickname, picture, the same as in LoginUtil.
        Observable<ResultLoginForKaoYan> observable = apiService.userLoginForKaoYan(bodyPhone, bodyNickName, bodyImage);

        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<ResultLoginForKaoYan>(context){

                    @Override
                    protected void onErrorCallBack(Throwable e) {

                    }

                    @Override
                    public void onSuccessCallBack(ResultLoginForKaoYan resultLoginForKaoYan) {
                        // Any code other than "200" is ignored, with no token saved and no event
                        // posted.
                        if (TextUtils.equals(resultLoginForKaoYan.code, "200")) {
                            KVUtils.putString("jxa_token_key", resultLoginForKaoYan.token);
                            //登录成功，发送登录结果事件
                            RxBus.getInstance().post(new LogForKaoYanResultEvent(true));
                        }
                    }
                });
    }
}
