package com.example.libquestionbank.api.service

import com.example.libquestionbank.entitys.IeltsBannerItem
import com.example.libquestionbank.entitys.KindQuestionBank
import com.example.libquestionbank.entitys.KindSubQuestionBank
import com.example.libquestionbank.entitys.TrueTopicQuestionBank
import com.zenlatia.baselibrary.base.BaseResponse

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 题库
 */
interface QuestionBankService {
    /**
     * 新首页接口
     */
    @GET("/kaoyanProd/api/examClass/homeApp")
    fun examClassHomeApp(@Query("examClassType") examClassType: Int=0): Observable<BaseResponse<List<KindQuestionBank>>>

    /**
     * 新首页"真题精选"下面的"近期真题"
     */
    @GET("/kaoyanProd/api/examClass/recommand")
    fun examClassRecommend(): Observable<BaseResponse<TrueTopicQuestionBank>>

    /**
     * 近期真题列表
     */
    @GET("/kaoyanProd/api/examClass/recommandNew")
    fun examClassRecommendNew(): Observable<BaseResponse<List<TrueTopicQuestionBank>>>

    /**
     * 新首页"真题精选"下面的"模块分类"
     */
    @GET("/kaoyanProd/api/examClass/home/subApp")
    fun examClassSubApp(@Query("examClassId") examClassId: Int=0): Observable<BaseResponse<List<KindSubQuestionBank>>>

    /**
     * 雅思词汇Banner集合
     *
     * @return
     */
    @GET("/kaoyanProd/api/IeltsWord/getIeltsBannerList")
    fun getIeltsBannerList(): Observable<BaseResponse<ArrayList<IeltsBannerItem>>>

}
