/*
 * Declares Retrofit POST endpoints that send a form-encoded body and return an AnswerResultEntity
 * wrapped in BaseResponse as an RxJava Observable.
 */
package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.AnswerResultEntity
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import okhttp3.FormBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * getNewRecordLast accepts a nullable FormBody, while recordInfo requires one.
 */
interface AnswerResultService {

    /**
     * 获取最后一次答题的结果
     *
     */
    @POST("/kaoyanProd/api/examClass/getNewRecordLast")
    fun getNewRecordLast(@Body formBody: FormBody?): Observable<BaseResponse<AnswerResultEntity>>

    /**
     * 获取历史题答案
     *
     */
    @POST("/kaoyanProd/api/examClass/recordInfo")
    fun recordInfo(@Body formBody: FormBody): Observable<BaseResponse<AnswerResultEntity>>
}
