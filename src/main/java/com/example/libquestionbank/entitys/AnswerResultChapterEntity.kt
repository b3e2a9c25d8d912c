/*
 * Mutable data holder for one chapter of a paper, with its answer summary nested in recordInfo.
 */
package com.example.libquestionbank.entitys

data class AnswerResultChapterEntity(
    var groupCategory: Int,
    var startIndex: Int,
    var id: Int,
    var content: String,
    var paperId: Int,
    var name: String,
    var index: Int,
    var createdAt: String,
    var updatedAt: String,
    var recordInfo: AnswerResultChapterRecordInfoEntity
)
