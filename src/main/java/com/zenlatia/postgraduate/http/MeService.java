package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.me.RequestChangeUserInfo;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 我的相关请求
 */
public interface MeService {

    /**
     * Change user info observable.
     *
     * @param requestChangeUserInfo the request change user info
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/update")
    Observable<BaseResponse<Object>> getChangeUserInfoResult(@Body RequestChangeUserInfo requestChangeUserInfo);

    /**
     * Gets pic url.
     *
     * @param picFile the pic file
     *
     * @return the pic url
     */
    @Multipart
    @POST("/kaoyanProd/api/user/profile/upload")
    Observable<BaseResponse<String>> getPicURL(@Part MultipartBody.Part picFile);
}
