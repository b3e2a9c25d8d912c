/*
 * Retrofit endpoints for course detail, paged course lists, the user's own courses and the home
 * header and recommendations, all under the /kaoyanProd/v1/netem/course path and returning RxJava
 * 3 Observables of BaseResponse.
 */
package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取课程相关的Api
 **/
public interface CourseService {

    /**
     * Course detail observable.
     *
     * @param videoID the video iD
     * @return the observable
     */
    @GET("/kaoyanProd/v1/netem/course/courseDetail")
    public Observable<BaseResponse<HomeListResult.DataBean.CourseInfoBean>> courseDetail(@Query("courseId") String videoID);

    /**
     * Sends pos and type as two separate query parameters, unlike Course1Service.courseList, which
     * maps its type argument onto pos; the result is one page of HomeListResult.DataBean.
     */
    @GET("/kaoyanProd/v1/netem/course/courseList")
    public Observable<BaseResponse<HomeListResult.DataBean>> courseList(@Query("pos")int pos, @Query("type")int type, @Query("pageSize")int pageSize, @Query("page") int page);

    /**
     * My course list observable.
     *
     * @return the observable
     */
    @GET("/kaoyanProd/v1/netem/course/myCourseList")
    public Observable<BaseResponse<HomeListResult.DataBean>> myCourseList();

    /**
     * Same path and result type as Course1Service.mainInfo, so either interface can load the home
     * header data.
     */
    @GET("/kaoyanProd/v1/netem/course/mainInfo")
    public Observable<BaseResponse<HomeHeadResult.DataBean>> mainInfo();

    /**
     * Home Recommend list observable.
     *
     * @return the observable
     */
    @GET("/kaoyanProd/v1/netem/course/homeRecommendList")
    public Observable<BaseResponse<HomeListResult.DataBean>> homeRecommendList(@Query("pageSize")int pageSize, @Query("page") int page);

    /**
     * Paged form of myCourseList: pageSize and page go out as query parameters, where myCourseList
     * sends none and leaves the list size to the server.
     */
    @GET("/kaoyanProd/v1/netem/course/myCourseListLimit")
    public Observable<BaseResponse<HomeListResult.DataBean>> myCourseListLimit(@Query("pageSize") int pageSize, @Query("page") int page);

}
