/*
 * Serializable word-book plan record whose properties are all mutable and nullable. Most default
 * to null, but needTested and isSelectNeeded default to false and order defaults to 0. The class
 * is open, so it can be subclassed.
 */
package com.example.libwords.entitys

import java.io.Serializable

open class IeltsWordsPlanBean(
    var userIeltsBookId: String? = null,      // 用户计划id
    var isSelected:Boolean? = null,         //是否是学习计划
    var todayLearnedTip: String? = null,
    var bookId: Int? = null,
    var pronType: String? = null,       // 发音
    var hasFrequency: Boolean? = null,  //是否有频率
    var dailyCount: String? = null,     // 每天
    var todayLearnedWordCount: Int? = null,//已学数
    var untestedTodayLearnedWordCount: Int? = null,//未测数

    var wordBookUserCount: Int? = null,
    var needTested: Boolean? = false,       //是否显示跳跃测试
    var quantity: String? = null,       //剩余数

    var learnedCount: String? = null,       //已学数
    var leftDays: String? = null,       //剩余天数

    var isReview: Boolean? = null,          //是否复习计划
    var order: Int? = 0,              //  排列标识
    var title: String? = null,          // 题目
    var tagImage: String? = null,       //标签
    var imageUrl: String? = null,       //地址
    var isSelectNeeded: Boolean? = false,          //是否需要选择
    var selectItems: ArrayList<IeltsWordSelectTypeBean>? = null,//选项
    var firstLevelChoice: String? = null,   //第一层key
    var secondLevelChoice: Int? = null,   //第二层选项的 index
    var firstLevelName: String? = null,   //第一层选项value
    var secondLevelName: String? = null
): Serializable
