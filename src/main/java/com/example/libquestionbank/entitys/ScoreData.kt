package com.example.libquestionbank.entitys

/** One self-scored question as examRecordUpdateAll takes it. */
data class ScoreData(
    var chapterId: Int,
    var score: Float,
    var id: String,
    var scoreType: Int,
    var scoreFrom: Int,
    var scoreLevel: Int
)
