package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerDataEntity
import com.example.libquestionbank.entitys.Record
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import okhttp3.FormBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 答题
 */
interface AnswerService {

    /**
     * 考试领试卷
     *
     * @param paperId
     * @param scale
     * @return
     */
    @GET("/kaoyanProd/api/examClass/paperDetailQuestionsForApp")
    fun paperDetailForApp(
        @Query("paperId") paperId: Int,
        @Query("scale") scale: Int
    ): Observable<BaseResponse<AnswerAllEntity>>

    /**
     * 记录用户的某批答案
     *
     * @param answerEntity
     * @return
     */
    @POST("/kaoyanProd/api/examClass/paperCreateAnswerForApp")
    fun paperCreateAnswerForAppNew(@Body answerEntity: Record?): Observable<BaseResponse<Any>>

    /**
     * 记录用户交卷考试答案
     *
     * @param formBody
     * @return
     */
    @POST("/kaoyanProd/api/examClass/handPaper")
    fun handPaper(@Body formBody: FormBody): Observable<BaseResponse<Any>>

    /**
     * 记录用户提交所有作答记录
     *
     */
    @POST("/kaoyanProd/api/examClass/paperCreateALLAnswer")
    fun paperCreateALLAnswer(@Body answerDataEntity: AnswerDataEntity?): Observable<BaseResponse<Any>>

    /**
     * 考试记录维护用户答案和收藏 用于前端 本地记录的更改信息记录
     */
    @POST("/kaoyanProd/api/examRecord/examRecordUpdateAll")
    fun examRecordUpdateAll(@Body formBody: FormBody): Observable<BaseResponse<Any>>
}
