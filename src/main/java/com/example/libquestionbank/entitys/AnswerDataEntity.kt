/*
 * Groups a list of answer records under one paper id.
 */
package com.example.libquestionbank.entitys

import java.util.ArrayList

data class AnswerDataEntity(
    var paperId: String,
    var answerArr: ArrayList<AnswerData>
)
