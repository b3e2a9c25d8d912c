/*
 * Declares one Retrofit GET for app info, resolved against the base URL's host, returning
 * BaseResponse of ResultAppInfo.DataBean on RxJava 3.
 */
package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.set.ResultAppInfo;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface SetService {

    /**
     * App info observable.
     *
     * @return the observable
     */
    @GET("/kaoyanProd/api/appInfo")
    Observable<BaseResponse<ResultAppInfo.DataBean>> appInfo();
}
