/*
 * Holds one stored answer record that ties a paper and a user to timing fields and nested result
 * data.
 */
package com.example.libquestionbank.entitys

data class AnswerRecordEntity(
    var id:Int,
    var paperId:String,
    var userId:String,
    var data:AnswerRecordDataEntity,//数据
    var uuid:String,
    var paperDifficulty:String,
    var paperTypeId:String,
    var paperCourseTypeId:String,
    var usedTime:String,
    var createdAt:String,//创建的时间
    var updatedAt:String
)
