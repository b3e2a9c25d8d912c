/*
 * Retrofit endpoints for the live-course platform, each with an absolute URL, so Retrofit ignores
 * the host of its base URL for these calls. The interface mixes two RxJava generations: methods
 * spelled io.reactivex.rxjava3.core.Observable return RxJava 3, while the bare Observable import
 * is RxJava 2, so the Retrofit instance that creates this service needs call adapters for both.
 * Several paths are declared twice, once with int ids and a BaseResponse result on RxJava 3, once
 * with String ids and a BaseJson result on RxJava 2; callers pick the wrapper by which method they
 * call.
 */
package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.jxa.ChatMessBean;
import com.zenlatia.postgraduate.bean.jxa.LiveChatMessBean;
import com.zenlatia.postgraduate.bean.jxa.LiveDetailBean;
import com.zenlatia.postgraduate.bean.jxa.LiveTaecherBean;
import com.zenlatia.postgraduate.bean.jxa.RecommendBean;
import com.zenlatia.postgraduate.bean.live.JXAUserInfo;
import com.zenlatia.postgraduate.bean.live.LiveListBean;
import com.zenlatia.postgraduate.bean.live.ResultCourseInfoById;
import com.zenlatia.postgraduate.bean.live.ResultJoinCourseImmediately;
import com.zenlatia.postgraduate.bean.live.ResultLivingPageInfo;
import com.zenlatia.postgraduate.bean.live.ResultLoginForKaoYan;
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean;
import com.zenlatia.postgraduate.util.jxa.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * 直播课相关的Api
 **/
public interface LiveService {

    /**
     * 设置直播平台相应用户信息
     *
     * @param nickName 用户昵称
     * @param profPicUrl 头像
     */
    @Multipart
    @POST("https://www.edu-platform.example/jingxiaoai/setBasicInfoOfUser")
    io.reactivex.rxjava3.core.Observable<BaseResponse<Object>> setBasicInfoOfUser(@Part("nickname") String nickName,  @Part("profilePicUrl") String profPicUrl);

    /**
     * 验证用户
     * <p>
     * 三个参数都是必填项
     *
     * @param phone    手机号
     * @param userId 用户名称
     * @param userName 头像地址
     * @return Observable<ResultLoginForKaoYan>
     */
    @Multipart
    @POST("https://www.edu-platform.example/jingxiaoai/userLoginForKaoYan")
    io.reactivex.rxjava3.core.Observable<ResultLoginForKaoYan> userLoginForKaoYan(@Part("phoneNumber") RequestBody phone, @Part("name") RequestBody userId, @Part("profilePicUrl") RequestBody userName);


    /**
     * 根据id查看课程基本信息
     *
     * @param courseId the course id
     * @return the course data
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCourseInfoById/{id}")
    io.reactivex.rxjava3.core.Observable<BaseResponse<ResultCourseInfoById.DataBean>> getCourseInfoById(@Path("id") int courseId);

    /**
     * 获取用户基本信息
     */
    @GET("https://www.edu-platform.example/jingxiaoai/getBasicInfoOfUser")
    io.reactivex.rxjava3.core.Observable<BaseResponse<JXAUserInfo.DataBean>> getBasicInfoOfUser();

    /**
     * 直播课立即进入课程
     *
     * @param id int
     * @return ResultJoinCourseImmediately
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/joinCourseImmediately/{id}")
    io.reactivex.rxjava3.core.Observable<BaseResponse<ResultJoinCourseImmediately.DataBean>> joinCourseImmediately(@Path("id") int id);

    /**
     * 按日期查询直播课展示信息
     *
     * @param year  年
     * @param page 月
     * @param pageSize  日
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCourseDistributionOfDay/{year}/{month}/{day}")
    io.reactivex.rxjava3.core.Observable<BaseJson<LiveListBean>> getCourseDistributionOfDay(@Path("year") String year, @Path("month") String page, @Path("day") String pageSize);

    /**
     * 获取系统正在播放直播礼包
     *
     * @param  id 直播课id
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getLivingPageInfo/{id}")
    io.reactivex.rxjava3.core.Observable<BaseResponse<ResultLivingPageInfo.DataBean>> getLivingPageInfo(@Path("id") int id);

    /**
     * 展示直播课列表
     *
     * @param pageSize pageSize
     * @param currentPage currentPage
     * @param platformType 平台类型
     * @return LiveListBean.DataBean
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCoursesList/{pageSize}/{currentPage}/{platformType}")
    io.reactivex.rxjava3.core.Observable<BaseResponse<LiveListBean.DataBean>> getCoursesList(@Path("pageSize") int pageSize, @Path("currentPage") int currentPage, @Path("platformType") int platformType);

    /**
     * Extends the getLivingPageInfo path with an aicourseid segment; both ids are strings that
     * Retrofit URL-encodes into the path, and the RxJava 2 result is parsed as BaseJson of
     * LiveRoomBean.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getLivingPageInfo/{id}/{aicourseid}")
    Observable<BaseJson<LiveRoomBean>> getAiLiveRoom(@Path("id")String id, @Path("aicourseid")String aicourseid);

    /**
     * Same URL as getLivingPageInfo above, but it takes a String id and yields BaseJson of
     * LiveRoomBean on RxJava 2 instead of BaseResponse on RxJava 3.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getLivingPageInfo/{id}")
    Observable<BaseJson<LiveRoomBean>> getLiveRoom(@Path("id")String id);

    /**
     * RxJava 2 twin of getCourseInfoById: same path, String id, and the body is parsed as BaseJson
     * of LiveDetailBean.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCourseInfoById/{id}")
    Observable<BaseJson<LiveDetailBean>> getCourseInfo(@Path("id")String id);

    /**
     * Twin of joinCourseImmediately with a String id; BaseJson is used here as a raw type, so the
     * payload has no declared type and callers must cast whatever the converter produces.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/joinCourseImmediately/{id}")
    Observable<BaseJson>getJoinCourse(@Path("id")String id);

    /**
     * Fetches recommendation data for one course, with courseId placed as a path segment.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCourseRecommandData/{courseId}")
    Observable<BaseJson<RecommendBean>> getCoureRecommend(@Path("courseId") String courseId);

    /**
     * Reports entry into a live room for the given course id; the response payload is typed only
     * as Object.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/notifyInRoom/{id}")
    Observable<BaseJson<Object>> notifyInRoom(@Path("id") String courseId);

    /**
     * Same as notifyInRoom with one extra path segment, isDurPlayback, passed as a string and
     * inserted as given after URL encoding.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/notifyInRoom/{id}/{isDurPlayback}")
    Observable<BaseJson<Object>> notifyInRoomSuperPlayer(@Path("id") String courseId, @Path("isDurPlayback")String isDurPlayback);


    /**
     * Counterpart of notifyInRoom on the notifyLeaveRoom path, taking the same course id.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/notifyLeaveRoom/{id}")
    Observable<BaseJson<Object>> notifyLeaveRoom(@Path("id") String courseId);
    /**
     * Counterpart of notifyInRoomSuperPlayer: adds the isDurPlayback string segment to the
     * notifyLeaveRoom path.
     */
    @GET("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/notifyLeaveRoom/{id}/{isDurPlayback}")
    Observable<BaseJson<Object>> notifyLeaveRoomSuperPlayer(@Path("id") String courseId, @Path("isDurPlayback")String isDurPlayback);

    /**
     * From here the POST methods take a caller-built okhttp RequestBody, so its content type and
     * field encoding are entirely whatever the caller set; this one loads comments in a time range
     * as BaseJson of ChatMessBean.
     */
    @POST("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCommentsByTimeRange")
    Observable<BaseJson<ChatMessBean>> getChatMess(@Body RequestBody body);

    /**
     * Shares its URL with getCommentsBeforeByTimeAndLimit below, which instead sends courseId,
     * endTime and limit as multipart parts and returns an untyped Object on RxJava 3.
     */
    @POST("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCommentsBeforeByTimeAndLimit")
    Observable<BaseJson<LiveChatMessBean>> getComment(@Body RequestBody body);

    /**
     * Posts a course evaluation built by the caller; the response payload is typed only as Object.
     */
    @POST("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/evaluateCourse")
    Observable<BaseJson<Object>> evaluateCourse(@Body RequestBody body);

    /**
     * The only method here on the services host rather than the www host; it returns class adviser
     * details as BaseJson of LiveTaecherBean.
     */
    @POST("https://services.edu-platform.example/services/v1/discover/liveCourse/getClassAdviserInfo")
    Observable<BaseJson<LiveTaecherBean>> getClassAdviserInfo(@Body RequestBody body);

    /**
     * 此接口专门用于查询评论
     */
    @Multipart
    @POST("https://www.edu-platform.example/jingxiaoai/v3/liveCourse/getCommentsBeforeByTimeAndLimit")
    io.reactivex.rxjava3.core.Observable<Object> getCommentsBeforeByTimeAndLimit(@Part("courseId") String courseId,
                                                                       @Part("endTime") String time,
                                                                       @Part("limit") String page);


}
