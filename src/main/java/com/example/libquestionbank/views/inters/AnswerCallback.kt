/*
 * Lets a view take its stem from an AnswerEntity and fill numbered blanks.
 */
package com.example.libquestionbank.views.inters

import com.example.libquestionbank.entitys.AnswerEntity

interface AnswerCallback {
    fun setAnswer(index: Int, answer: String)
    fun initStem(answerEntity: AnswerEntity?)
}
