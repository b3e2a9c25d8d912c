package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.person.IpBean;
import com.zenlatia.postgraduate.bean.person.RequestChangePass;
import com.zenlatia.postgraduate.bean.person.RequestChangeTel;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 获取个人设置相关的Api
 **/
public interface PersonSettingService {

    /**
     * Change password observable.
     *
     * @param requestChangePass the request change pass
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/changePassword")
    Observable<BaseResponse<Object>> changePassword(@Body RequestChangePass requestChangePass);

    /**
     * Change telphone result observable.
     *
     * @param requestChangeTel the request change tel
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/user/changePhone")
    Observable<BaseResponse<Object>> changePhone(@Body RequestChangeTel requestChangeTel);

    /**
     * The absolute URL bypasses the base URL. It uses cleartext http, which Android 9 and later
     * block unless the app allows it. The reply is not wrapped, so it parses straight into IpBean.
     */
    @GET("http://ip-api.com/json/?lang=zh-CN")
    Observable<IpBean> getIPAddress();
}
