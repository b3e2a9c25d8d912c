/*
 * Retrofit service declaring two GET endpoints, one for the coupons usable on a course (identified
 * by courseId and unitePayId query parameters) and one for the user's own coupons, each returning
 * an Observable of a BaseResponse list.
 */
package com.zenlatia.postgraduate.ui.activity.coupons.services;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.ui.activity.coupons.entitys.Coupon;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CouponsService {

    /**
     * 获取课程可用优惠券
     */
    @GET("/kaoyanProd/v1/netem/coupons/getCourseCoupons")
    Observable<BaseResponse<List<Coupon>>> getCourseCoupons(@Query("courseId") int courseId, @Query("unitePayId") int unitePayId);

    /**
     * 获取我的优惠券
     */
    @GET("/kaoyanProd/v1/netem/coupons/getMyCoupons")
    Observable<BaseResponse<List<Coupon>>> getMyCoupons();
}
