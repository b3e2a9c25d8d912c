package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.DiscernImageBean
import com.example.libquestionbank.entitys.MessageBean
import com.example.libquestionbank.entitys.QuestionHoldAnswerBean
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 写作接口
 */
interface WritingService {

    /**
     * 获取写作题目
     *
     */
    @GET("app/writing/v1/writing/questionHoldingAnswer")
    fun questionHoldingAnswer(
        @Query("quesId") quesId: Int, @Query("answerType") answerType: Int
    ): Observable<BaseResponse<QuestionHoldAnswerBean?>>

    /**
     * 上传答案图片
     *
     * @param body 上传图片的body
     * @return 返回接口
     */
    @POST("/kaoyanProd/api/examRecord/profile/upload")
    fun uploadAnswerImage(@Body body: RequestBody?): Observable<BaseResponse<String?>>

    /**
     * 图片转文字
     *
     * @param body 上传图片的body
     * @return 返回接口
     */
    @POST("/kaoyanProd/api/ocrRecognition/ocrRecognition")
    fun ocrRecognition(@Body body: RequestBody?): Observable<BaseResponse<String?>>

    /**
     * 作答范文大作文
     *
     * @param body 上传图片的body
     * @return 返回接口
     */
    @POST("app/writing/v1/plan/writingAnswerCheck")
    fun writingAnswerCheck(@Body body: RequestBody?): Observable<BaseResponse<MessageBean?>>

    /**
     * 大作文作答-mock
     *
     * @param param 参数body
     * @return 返回接口
     */
    @POST("app/writing/v1/writing/discernImageText")
    fun discernImageText(@Body param: RequestBody?): Observable<BaseResponse<DiscernImageBean?>>

}
