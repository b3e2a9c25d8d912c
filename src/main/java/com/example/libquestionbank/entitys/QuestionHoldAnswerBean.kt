/*
 * Holds one answer string, null until one is set.
 */
package com.example.libquestionbank.entitys

data class QuestionHoldAnswerBean(var answer: String? = null)
