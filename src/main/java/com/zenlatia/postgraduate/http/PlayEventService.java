package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.playinfo.RequestSendPlayInfo;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 播放视频时的接口
 **/
public interface PlayEventService {
    /**
     * time and status are sent as query strings, and Retrofit drops either one when it is null.
     * videoId is a primitive and is always sent.
     */
    @GET("/kaoyanProd/api/course/record")
    Observable<BaseResponse<Object>> record(@Query("videoId") int videoId,@Query("time") String time,@Query("status") String status);

    /**
     * Send play info result observable.
     *
     * @param requestSendPlayInfo the request send play info
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/log/send")
    Observable<BaseResponse<Object>> sendLog(@Body RequestSendPlayInfo requestSendPlayInfo);
}
