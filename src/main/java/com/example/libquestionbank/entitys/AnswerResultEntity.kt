package com.example.libquestionbank.entitys

/**
 * Rates and times are kept as display strings, not numbers.
 */
data class AnswerResultEntity(
    /** 正确率*/var allRate : String,
    var /*考试大纲 人力资源*/sloganInfo : String,
    /** 用时*/var usedTime : String,
    /** 消耗时间*/var time : String,
    /** 正确题数*/var allRightCount : Int,
    /** 题目数量， 客观题主观题*/var allCount : Int,
    /** 答题结果*/var chapterList : MutableList<AnswerResultChapterEntity>,

    //扩展字段
    var uuid : String)
