/*
 * Declares the order endpoints as a Retrofit interface, where each method returns an RxJava
 * Observable that emits the server's BaseResponse wrapper. The two list methods call the same path
 * and differ only in the extra status filter. Both take pageSize and page so the caller can page
 * through results. Delete and address update post a FormBody built by the caller, so the form
 * field names are set at the call site rather than here.
 */
package com.zenlatia.postgraduate.ui.activity.orders.services;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.ui.activity.orders.entitys.OrderInfo;
import com.zenlatia.postgraduate.ui.activity.orders.entitys.WxTeacher;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with a slash, so Retrofit resolves them against the host of its base URL and drops
 * any path segment the base URL has.
 */
public interface OrderService {

    /**
     * 查询所有订单
     */
    @GET("/kaoyanProd/api/order/list")
    Observable<BaseResponse<OrderInfo>> allOrder(@Query("pageSize") int pageSize, @Query("page") int page);

    /**
     * 其它类别订单
     */
    @GET("/kaoyanProd/api/order/list")
    Observable<BaseResponse<OrderInfo>> otherKindOrder(@Query("status") int status, @Query("pageSize") int pageSize, @Query("page") int page);


    /**
     * 查询某个订单
     */
    @GET("/kaoyanProd/api/order/find")
    Observable<BaseResponse<OrderInfo.Order>> findOrder(@Query("orderId") int orderId);


    /**
     * 删除某个订单
     */
    @POST("/kaoyanProd/api/order/deleteOrderById")
    Observable<BaseResponse<Object>> deleteOrderById(@Body FormBody formBody);


    /**
     * 修改订单地址
     */
    @POST("/kaoyanProd/api/order/updateAddress")
    Observable<BaseResponse<Object>> updateAddress(@Body FormBody formBody);

    /**
     * 导师微信电子名片
     */
    @GET("/kaoyanProd/api/info/getServiceTeacher")
    Observable<BaseResponse<WxTeacher>> getServiceTeacher();

}
