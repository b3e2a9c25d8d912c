package com.example.libquestionbank.entitys

/** A stored answer of the user (recordInfo of a question), or the paper's latest record. */
data class Record(
    var id: Int = 0,
    var paperId: String? = null,
    var chapterId: Int = 0,
    var questionIndex: Int = 0,
    var questionId: String? = null,
    var answer: String = "",
    var state: Int = 0,
    var score: Float = 0f,
    var rate: String? = null,
    var uuid: String? = null,
    var list: ArrayList<Record>? = null
)
