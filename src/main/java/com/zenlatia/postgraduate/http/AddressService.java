package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.address.CheckMyCourseResult;
import com.zenlatia.postgraduate.bean.address.CreateAddressResult;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.address.RequestAddAddress;
import com.zenlatia.postgraduate.bean.address.RequestBindAddress;
import com.zenlatia.postgraduate.bean.address.RequestChangeAddress;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 获取收货地址相关的Api
 **/
public interface AddressService {

    /**
     * Create address observable.
     *
     * @param requestAddAddress the request add address
     *
     * @return the observable
     */
    @POST("/kaoyanProd/v1/netem/address/createAddress")
    Observable<BaseResponse<CreateAddressResult.DataBean>> createAddress(@Body RequestAddAddress requestAddAddress);

    /**
     * Change my address result observable.
     *
     * @param requestChangeAddress the request change address
     *
     * @return the observable
     */
    @POST("/kaoyanProd/v1/netem/address/updateAddress")
    Observable<BaseResponse<Object>> updateAddress(@Body RequestChangeAddress requestChangeAddress);

    /**
     * Bind my address result observable.
     *
     * @param requestBindAddress the request bind address
     *
     * @return the observable
     */
    @POST("/kaoyanProd/v1/netem/address/bindAddress")
    Observable<BaseResponse<Object>> bindAddress(@Body RequestBindAddress requestBindAddress);

    /**
     * Get my address observable.
     *
     * @return the observable
     */
    @GET("/kaoyanProd/v1/netem/address/getMyAddresses")
    Observable<BaseResponse<List<MyAddressResult.DataBean>>> getMyAddresses();

    /**
     * Delete my address result observable.
     *
     * @param addressId the address id
     *
     * @return the observable
     */
    @GET("/kaoyanProd/v1/netem/address/deleteAddress")
    Observable<BaseResponse<Object>> deleteAddress(@Query("addressId") int addressId);


    /**
     * Like every path in this interface, the leading slash makes Retrofit resolve it against the
     * host of the base URL, dropping any path the base URL carries. Unlike the other lookups here,
     * this one is a POST with no parameters, so Retrofit sends an empty request body and the
     * endpoint has to accept one.
     */
    @POST("/kaoyanProd/v1/netem/address/checkMyCourse")
    Observable<BaseResponse<List<CheckMyCourseResult.DataBean>>> checkMyCourse();
}
