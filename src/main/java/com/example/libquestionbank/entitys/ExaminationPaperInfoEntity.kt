package com.example.libquestionbank.entitys

/** paperDetailForApp: the paper. */
data class ExaminationPaperInfoEntity(var paper: Paper)
