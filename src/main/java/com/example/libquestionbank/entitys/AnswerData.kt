/*
 * Holds one answered question's record as mutable properties: its chapter, position, id and state,
 * the given answer, and several score fields.
 */
package com.example.libquestionbank.entitys

data class AnswerData(
    var chapterId: Int,             //题目章节Id
    var answer: String?,             //题目答案
    var questionIndex: Int,         //题目下标
    var questionId: String,           //题目Id
    var state: Int,                  //题目状态
    var groupCategory: String?,

    var score: String,           //题目分数
    var questionScore: String?,   //题目分数
    var scoreType: Int,
    var scoreFrom: Int,
    var scoreLevel: Int
)
