/*
 * Lets a view take its stem from a Question and fill numbered blanks.
 */
package com.example.libquestionbank.views.inters

import com.example.libquestionbank.entitys.Question

interface AnswerQuestionCallback {
    fun setAnswer(index: Int, answer: String)
    fun initStem(question: Question?)
}
