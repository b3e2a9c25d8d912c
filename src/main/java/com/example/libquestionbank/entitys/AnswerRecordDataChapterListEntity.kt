package com.example.libquestionbank.entitys

/**
 * rate is a String, separate from the counts, and is not derived here.
 */
data class AnswerRecordDataChapterListEntity(
    var name:String,//章节的名称
    var rate:String,//节点的正确率
    var rightCount:Int,//正确的数量
    var count:Int//总数
)
