package com.example.libquestionbank.entitys

data class ErrorFeedbackEntity(var paperId: String, var questionId: String, var errorDesc: String)
