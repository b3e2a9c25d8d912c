package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.auth.RequestBindAuth;
import com.zenlatia.postgraduate.bean.auth.RequestBindId;
import com.zenlatia.postgraduate.bean.auth.RequestUnBindAuth;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 获取绑定相关的Api
 **/
public interface BindService {

    /**
     * Bind id observable.
     *
     * @param requestBindId the request bind id
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/bindId")
    Observable<BaseResponse<ResultCodeLogin.DataBean>> bindId(@Body RequestBindId requestBindId);

    /**
     * Bind auth id observable.
     *
     * @param requestBindAuth the request bind auth
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/bindAuthId")
    Observable<BaseResponse<ResultCodeLogin.DataBean>> bindAuthId(@Body RequestBindAuth requestBindAuth);

    /**
     * Un bind auth id observable.
     *
     * @param requestUnBindAuth the request un bind auth
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/unBindAuthId")
    Observable<BaseResponse<String>> unBindAuthId(@Body RequestUnBindAuth requestUnBindAuth);

    /**
     * Destroy account observable.
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/destroy")
    Observable<BaseResponse<String>> destroyAccount();
}
