/*
 * Carries a self-assigned score for one question; the index defaults to -1 and the score to 0.
 */
package com.example.libquestionbank.viewmodel.entitys

data class UserAnswerScoreEntity(
    var categoryGroup: Int,
    var currentIndex: Int,
    /**
     * 答案index
     */
    var index: Int = -1,

    /**
     * 自我得分
     */
    var scoreSelf: Float = 0.0f
)
