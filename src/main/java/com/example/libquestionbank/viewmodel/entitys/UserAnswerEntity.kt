/*
 * Describes one answer selection passed through AnswerViewModel: its category group, question
 * position, chosen index (-1 when none) and optional option and string data.
 */
package com.example.libquestionbank.viewmodel.entitys

import com.example.libquestionbank.entitys.Option

data class UserAnswerEntity(
    var categoryGroup: Int,
    var currentIndex: Int,
    /**
     * 答案index
     */
    var index: Int = -1,

    /**
     * 选项类型
     */
    var answerOption: Option? = null,

    /**
     * 答案分隔数据
     */
    var answerString: String? = "",

    /**
     * 用户选项记录
     */
    var selectString: String? = ""
)
