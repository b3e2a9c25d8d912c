package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.TrueTopicKindQuestionBank
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 真题精选-分类
 */
interface TrueTopicKindService {


    /** 新首页"真题精选"下面的"模块分类"
     */


    @GET("/kaoyanProd/api/examClass/home/subApp")
    fun homeSubApp(@Query("examClassId") examClassId: Int): Observable<BaseResponse<List<TrueTopicKindQuestionBank>>>

}
