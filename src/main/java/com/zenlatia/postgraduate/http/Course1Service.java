package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取首页课程相关的Api
 **/
public interface Course1Service {

    /**
     * No parameters. The leading slash resolves this path against the host of the base URL, as
     * with every call in this interface.
     */
    @GET("/kaoyanProd/api/banner/list")
    public Observable<BaseResponse<List<CourseResult.HeadBannerResult>>> bannerList();

    @GET("/kaoyanProd/api/class/home")
    @Deprecated
    public Observable<BaseResponse<List<CourseResult.CourseKindResult>>> classHome();

    /**
     * Course list observable.
     *
     * @param type     the type
     * @param subClassID the sub class iD
     * @param pageSize 页面的条数
     * @param page     第几页
     * @return the observable
     */
    @GET("/kaoyanProd/api/class/courseList")
    public Observable<BaseResponse<HomeListResult.DataBean>> courseList(@Query("pos")int type, @Query("subClassId") int subClassID, @Query("pageSize")int pageSize, @Query("page") int page);

    /**
     * Returns one CourseInfoBean keyed by unitePayId, not a course id.
     */
    @GET("/kaoyanProd/api/class/courseListClassNewDetails")
    public Observable<BaseResponse<HomeListResult.DataBean.CourseInfoBean>> courseListClassNewDetails(@Query("unitePayId")int unitePayId);


    /**
     * Same parameters as courseList. Here too the Java parameter type is sent under the query key
     * pos, not type.
     */
    @GET("/kaoyanProd/api/class/courseListNew")
    public Observable<BaseResponse<HomeListResult.DataBean>> courseListNew(@Query("pos")int type, @Query("subClassId") int subClassID, @Query("pageSize")int pageSize, @Query("page") int page);

    /**
     * No parameters. Returns the list of KaoYanKind entries.
     */
    @GET("/kaoyanProd/api/yearclass/home")
    public Observable<BaseResponse<List<CourseResult.KaoYanKind>>> yearClassHome();

    /**
     * Here type really goes out as the query key type, as a String. Retrofit omits a null query
     * value entirely.
     */
    @GET("/kaoyanProd/api/class/home/sub")
    public Observable<BaseResponse<List<CourseResult.CourseSubList>>> classHomeSub(@Query("type")String type);

    /**
     * Main info observable.
     *
     * @return the observable
     */
    @GET("/kaoyanProd/v1/netem/course/mainInfo")
    public Observable<BaseResponse<HomeHeadResult.DataBean>> mainInfo();

    /**
     * Home recommend list observable.
     *
     * @param pageSize the page size
     * @param page     the page
     * @param type     the year exam class type id
     * @return the observable
     */
    @GET("/kaoyanProd/v1/netem/course/homeRecommendList")
    public Observable<BaseResponse<HomeListResult.DataBean>> homeRecommendList(@Query("pageSize")int pageSize, @Query("page") int page, @Query("yearExamClassTypeId")int type);
}
