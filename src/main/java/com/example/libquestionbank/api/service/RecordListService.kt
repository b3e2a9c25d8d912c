package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.AnswerRecordEntity
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import okhttp3.FormBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 答题记录列表
 */
interface RecordListService {


    /**
     * 获取试卷历史记录列表
     *
     * @return 列表集合
     */
    @POST("/kaoyanProd/api/examClass/recordHisList")
    fun recordHisList(@Body fromBody: FormBody): Observable<BaseResponse<List<AnswerRecordEntity>>>

}
