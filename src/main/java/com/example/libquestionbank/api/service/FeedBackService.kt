package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.ErrorFeedbackEntity
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 反馈纠错
 */
interface FeedBackService {

    /**
     * 纠错反馈
     */
    @POST("/kaoyanProd/api/examClass/errorQuessionFeedback")
    fun errorQuessionFeedback(@Body errorFeedbackEntity: ErrorFeedbackEntity): Observable<BaseResponse<AnswerAllEntity>>

}
