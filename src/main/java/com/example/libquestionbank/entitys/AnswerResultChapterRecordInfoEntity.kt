/*
 * Answer summary for a chapter: count, rightCount, rate held as text, and the per-question
 * records.
 */
package com.example.libquestionbank.entitys

data class AnswerResultChapterRecordInfoEntity(
    var groupCategory: Int,
    var rate: String,
    var count: Int,
    var rightCount: Int,
    /**
     * 问题集合
     */
    var list: List<AnswerResultChapterItemEntity>
)
