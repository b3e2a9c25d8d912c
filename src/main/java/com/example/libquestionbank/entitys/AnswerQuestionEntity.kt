/*
 * Pairs an integer question id with a QuestionStatus value.
 */
package com.example.libquestionbank.entitys

data class AnswerQuestionEntity(
    var id: Int,
    var status: QuestionStatus
)
