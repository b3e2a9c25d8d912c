package com.example.libquestionbank.entitys

/** paperDetailForApp: the paper; paperState 0 not started, 1 in progress, 2 finished. */
data class ExaminationPaperInfoEntity(var paper: Paper, var paperState: Int = 0)
