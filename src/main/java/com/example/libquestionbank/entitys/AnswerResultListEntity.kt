/*
 * Pairs a question name with one person's list of answered questions.
 */
package com.example.libquestionbank.entitys

data class AnswerResultListEntity(
        var /*高级会计 财务*/questionName : String,
        /*个人答题结果*/var answerList : MutableList<AnswerQuestionEntity>
)
