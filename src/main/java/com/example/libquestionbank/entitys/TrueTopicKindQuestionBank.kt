package com.example.libquestionbank.entitys

/**
 * 类型题库实体类
 */
data class TrueTopicKindQuestionBank(
    var id: Int,
    var name: String,
    var status: String,
    var index: Int,
    var examClassId: Int,
    var createdAt: String,
    var updatedAt: String,
    var paperList: List<QuestionBank>
)
