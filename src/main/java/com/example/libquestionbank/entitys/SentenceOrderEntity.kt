/*
 * Mutable answer record; questionIndex defaults to -1 and isExit to false.
 */
package com.example.libquestionbank.entitys

data class SentenceOrderEntity(
    var answer: String?,
    var rightAnswer: String,
    var answerAnalysis: Boolean,
    var isExit: Boolean = false,
    var questionIndex: Int = -1
)
