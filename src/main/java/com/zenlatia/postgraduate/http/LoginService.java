package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.login.RequestCodeLogin;
import com.zenlatia.postgraduate.bean.login.RequestForgetPassword;
import com.zenlatia.postgraduate.bean.login.RequestPassWordLogin;
import com.zenlatia.postgraduate.bean.login.RequestQQLogin;
import com.zenlatia.postgraduate.bean.login.RequestQuickLogin;
import com.zenlatia.postgraduate.bean.login.RequestSms;
import com.zenlatia.postgraduate.bean.login.RequestWXLogin;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;
import com.zenlatia.postgraduate.bean.login.ResultIsRegister;
import com.zenlatia.postgraduate.bean.login.ResultPassWordLogin;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 获取登录相关的Api
 **/
public interface LoginService {

    /**
     * Send verification code observable.
     *
     * @param requestSms the request sms
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/sms/send")
    Observable<BaseResponse<String>> sendSms(@Body RequestSms requestSms);

    /**
     * Check code observable.
     *
     * @param phoneNumber 电话号码
     * @param code        验证码
     *
     * @return the observable
     */
    @GET("/kaoyanProd/api/sms/check")
    Observable<BaseResponse<Object>> checkCode(@Query("phone") String phoneNumber, @Query("code") String code);

    /**
     * Change password with code observable.
     *
     * @param requestForgetPassword 重置密码的类型
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/changePasswordWithCode")
    Observable<BaseResponse<Object>> changePasswordWithCode(@Body RequestForgetPassword requestForgetPassword);

    /**
     * Code login observable.
     *
     * @param requestCodeLogin the request code login
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/login/code")
    Observable<BaseResponse<ResultCodeLogin.DataBean>> codeLogin(@Body RequestCodeLogin requestCodeLogin);

    /**
     * Check phone number observable.
     *
     * @param phoneNumber 电话号码
     *
     * @return the observable
     */
    @GET("/kaoyanProd/api/user/check")
    Observable<BaseResponse<ResultIsRegister.DataBean>> checkPhone(@Query("phone") String phoneNumber);

    /**
     * Log out observable.
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/logout")
    Observable<BaseResponse<Object>> logout();

    /**
     * QQ login observable.
     *
     * @param requestQQLogin the request qq login
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/login/app/qq")
    Observable<BaseResponse<ResultCodeLogin.DataBean>> qqLogin(@Body RequestQQLogin requestQQLogin);

    /**
     * Password login observable.
     *
     * @param requestPassWordLogin the request pass word login
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/login")
    Observable<BaseResponse<ResultPassWordLogin.DataBean>> login(@Body RequestPassWordLogin requestPassWordLogin);

    /**
     * WeChat login observable.
     *
     * @param requestWXLogin the request wx login
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/login/app/wechat")
    Observable<BaseResponse<ResultCodeLogin.DataBean>> weChatLogin(@Body RequestWXLogin requestWXLogin);

    /**
     * Get user info observable.
     *
     * @return the observable
     */
    @GET("/kaoyanProd/api/user/info")
    Observable<BaseResponse<ResultCodeLogin.DataBean>> getUserInfo();

    /**
     * Quick login observable.
     *
     * @param requestQuickLogin the request quick login
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/login/phoneInfo")
    Observable<BaseResponse<ResultCodeLogin.DataBean>> quickLogin(@Body RequestQuickLogin requestQuickLogin);

}
