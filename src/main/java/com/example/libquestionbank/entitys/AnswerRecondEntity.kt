package com.example.libquestionbank.entitys

/**
 * 答题记录数据的封装
 */
data class AnswerRecondEntity(
    var date:String,
    var chapters:MutableList<AnswerRecondChapterEntity>
)
