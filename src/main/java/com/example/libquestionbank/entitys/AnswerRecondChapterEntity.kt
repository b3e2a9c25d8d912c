/*
 * Pairs a chapter's name with its correct-answer count and total question count.
 */
package com.example.libquestionbank.entitys

data class AnswerRecondChapterEntity(
    var chapterName:String,//章节名称
    var chapterCorrect:Int,//章节正确的数量
    var chapterAll:Int//章节题目的总数
)
