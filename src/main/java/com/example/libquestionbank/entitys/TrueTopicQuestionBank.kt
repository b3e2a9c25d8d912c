package com.example.libquestionbank.entitys

/**
 * 题型
 */
data class TrueTopicQuestionBank(
    var id: Int,
    var name: String,
    var status: String,
    var index: Int,
    var examClassId: Int,
    var createdAt: String,
    var updatedAt: String,
    var paperList: List<QuestionBank>
)
