package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.ExaminationPaperInfoEntity
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 试卷详情
 */
interface ExaminationPaperInfoService {


    /**
     * app 获取试卷详情
     */
    @GET("/kaoyanProd/api/examClass/paperDetailForApp")
    fun paperDetailForApp(@Query("paperId") paperId: Int): Observable<BaseResponse<ExaminationPaperInfoEntity>>

    /**
     * 历史试卷重新作答获取试卷详情
     */
    @GET("/kaoyanProd/api/examClass/paperReAnswerForApp")
    fun paperReAnswerForApp(@Query("paperId") paperId: Int): Observable<BaseResponse<ExaminationPaperInfoEntity>>

}
