/*
 * Holds the overall accuracy, counts, objective and subjective scores and per-chapter results of
 * one answer record.
 */
package com.example.libquestionbank.entitys

data class AnswerRecordDataEntity(
    var allRate:String,//总的正确率
    var allRightCount:Int,//总的正确的数量
    var allCount:Int,//总数
    var sloganInfo:String,//答题的解释
    var allObjectiveScore:Float,//总的客观题的分数
    var allSubjectiveScore:Float,//总的主观题的分数
    var chapterList:MutableList<AnswerRecordDataChapterListEntity>
)
