/*
 * One answered question in a chapter; paperId, chapterId and questionId are Strings here, unlike
 * the chapter entity's Int paperId.
 */
package com.example.libquestionbank.entitys

data class AnswerResultChapterItemEntity(
    var id: Int,
    var paperId: String,
    var chapterId: String,
    var questionIndex: String,
    var questionId: String,
    var userId: String,
    var state: String,
    var answer: String,
    var uuid: String,
    var createdAt: String,
    var updatedAt: String
)
