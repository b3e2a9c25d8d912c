/*
 * Declares the IELTS vocabulary HTTP endpoints as a Retrofit interface, where each method returns
 * an RxJava3 Observable of BaseResponse wrapping a typed payload. POST calls take a ready-built
 * okhttp FormBody, so the caller must supply the field names the server expects, while GET calls
 * pass ids and dates as query parameters. Every path begins with "/", so Retrofit resolves it
 * against the host root of the base URL rather than any path segment the base URL carries. The
 * book id is sent as a String by selectWordBook, deletePlan and getSelectInfo but as an int by
 * getWordTest and getShareData, so callers have to convert it.
 */
package com.example.libwords.api;

import com.example.libwords.entitys.IeltsVocabularyOriginBean;
import com.example.libwords.entitys.IeltsWordListBean;
import com.example.libwords.entitys.IeltsWordSelectInfoContainerBean;
import com.example.libwords.entitys.IeltsWordVocabularyListBean;
import com.example.libwords.entitys.IeltsWordsPlanListBean;
import com.example.libwords.entitys.IeltsWordsSignInBean;
import com.example.libwords.entitys.WordTestDaysBean;
import com.example.libwords.mvp.model.entity.IeltsShareBean;
import com.example.libwords.mvp.model.entity.IeltsTestBean;
import com.example.libwords.mvp.model.entity.IeltsWordDetailBean;
import com.example.libwords.mvp.model.entity.IeltsWordDetailNewBean;
import com.zenlatia.baselibrary.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 雅思单词
 */

public interface IeltsService {

    /**
     * 获取雅思单词列表
     */
    @Deprecated
    @GET("/kaoyanProd/api/IeltsWord/getIeltsWordBookList")
    Observable<BaseResponse<IeltsVocabularyOriginBean>> getWordBookList();

    /**
     * 获取雅思单词列表
     */
    @GET("/kaoyanProd/api/IeltsWord/getIeltsWordBookListNew")
    Observable<BaseResponse<IeltsVocabularyOriginBean.BookListBeanX>> getIeltsWordBookListNew();

    /**
     * 获取单词详情
     */
    @POST("/kaoyanProd/api/IeltsWord/getWordInfo")
    Observable<BaseResponse<IeltsWordDetailNewBean>> getWordInfo(@Body FormBody formBody);

    /**
     * 获取雅思 学习计划列表
     */
    @GET("/kaoyanProd/api/IeltsWord/getPlanList")
    Observable<BaseResponse<IeltsWordsPlanListBean>> getIeltsWordPlanList();

    /**
     * 选择生词本 新的
     */
    @GET("/kaoyanProd/api/IeltsWord/selectWordBook")
    Observable<BaseResponse<Object>> selectWordBook(@Query("userIeltsBookId") String userIeltsBookId);


    /**
     * 收藏单词
     */
    @POST("/kaoyanProd/api/IeltsWord/collectWord")
    Observable<BaseResponse> setCollectWord(@Body FormBody formBody);

    /**
     * 提交单词作答结果
     */
    @POST("/kaoyanProd/api/IeltsWord/setUserWordAnswer")
    Observable<BaseResponse> setWordAnswer(@Body FormBody formBody);

    /**
     * Takes the book id as an int, unlike the String form used elsewhere in this interface. The
     * payload is parsed as IeltsTestBean, the same type testWordByDate returns, so one consumer
     * can handle both test sources.
     */
    @GET("/kaoyanProd/api/IeltsWord/startWordTest")
    Observable<BaseResponse<IeltsTestBean>> getWordTest(@Query("userIeltsBookId") int userIeltsBookId);

    /**
     * The method is named for its result type, but the request goes to the finishLearnWord path.
     * Its IeltsShareBean payload is shared with getFinishTestWord and getWordTestStatus.
     */
    @GET("/kaoyanProd/api/IeltsWord/finishLearnWord")
    Observable<BaseResponse<IeltsShareBean>> getShareData(@Query("userIeltsBookId") int userIeltsBookId);

    /**
     * The date and book fields travel in the form body rather than as query parameters. The caller
     * builds the FormBody, so the field names must match what the server reads.
     */
    @POST("/kaoyanProd/api/IeltsWord/testWordByDate")
    Observable<BaseResponse<IeltsTestBean>> testWordByDate(@Body FormBody formBody);

    /**
     * Posts the caller's FormBody and parses the reply as IeltsWordVocabularyListBean, a different
     * type from the IeltsWordListBean returned by ieltsVocabularyTodayLearnRecord.
     */
    @POST("/kaoyanProd/api/IeltsWord/getWordList")
    Observable<BaseResponse<IeltsWordVocabularyListBean>> getIeltsWordList(@Body FormBody formBody);

    /**
     * 完成 单词测试
     */
    @POST("/kaoyanProd/api/IeltsWord/finishTestWord")
    Observable<BaseResponse<IeltsShareBean>> getFinishTestWord(@Body FormBody formBody);

    /**
     * 修改学习计划
     */
    @POST("/kaoyanProd/api/IeltsWord/revisePlan")
    Observable<BaseResponse<Object>> revisePlan(@Body FormBody formBody);

    /**
     * 删除当前词书的学习计划
     */
    @GET("/kaoyanProd/api/IeltsWord/deletePlan")
    Observable<BaseResponse<Object>> deletePlan(@Query("userIeltsBookId") String userIeltsBookId);

    /**
     * 加入学习计划
     */
    @POST("/kaoyanProd/api/IeltsWord/makeBookPlan")
    Observable<BaseResponse<Object>> makeBookPlan(@Body FormBody formBody);


    /**
     * 获取今日学习记录
     */
    @POST("/kaoyanProd/ieltsVocabularyTodayLearnRecord")
    Observable<BaseResponse<IeltsWordListBean>> ieltsVocabularyTodayLearnRecord(@Body FormBody formBody);

    /**
     * 获取当前 生词详情
     */
    @GET("/kaoyanProd/api/IeltsWord/getWordInfoById")
    Observable<BaseResponse<IeltsWordDetailBean.CurrentWordBean>> getOnlyWordInfo(@Query("id") int id);

    /**
     * 分享成功回调
     */
    @GET("/kaoyanProd/api/IeltsWord/ieltsWordShareCount")
    Observable<BaseResponse<Object>> ieltsWordShareCount();


    /**
     * 根据计划时间顺序返回一个单词 （非实时）
     */
    @POST("/kaoyanProd/api/IeltsWord/reviewWordByDate")
    Observable<BaseResponse<IeltsWordDetailNewBean>> reviewWordByDate(@Body FormBody formBody);


    /**
     * 获取词书选择信息
     */
    @GET("/kaoyanProd/api/IeltsWord/getSelectInfo")
    Observable<BaseResponse<IeltsWordSelectInfoContainerBean>> getSelectInfo(@Query("userIeltsBookId")String userIeltsBookId);

    /**
     * Returns IeltsShareBean, the same type the two share and finish calls use, so the status
     * result can be read with the same bean fields.
     */
    @POST("/kaoyanProd/api/IeltsWord/getWordTestStatus")
    Observable<BaseResponse<IeltsShareBean>> getWordTestStatus(@Body FormBody formBody);


    /**
     * 根据日期查天数
     */
    @GET("/kaoyanProd/api/IeltsWord/getDaysOfMonth")
    Observable<BaseResponse<WordTestDaysBean>> getDaysOfMonth(@Query("year") String year,@Query("month") String month);


    /**
     * 签到
     */
    @GET("/kaoyanProd/api/IeltsWord/signInIeltsWord")
    Observable<BaseResponse<IeltsWordsSignInBean>> signInIeltsWord();

}
