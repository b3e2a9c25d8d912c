/*
 * Groups question bank data into a list of kinds, one true-topic item, a nullable list of them,
 * and banner items. The two list-like fields default to empty, while both true-topic fields have
 * no default and must always be passed. The companion defines integer type codes.
 */
package com.example.libquestionbank.entitys

import java.util.ArrayList

class QuestionBankEntity(
    var kindQuestionBank: List<KindQuestionBank> = emptyList(),
    var trueTopicQuestionBank: TrueTopicQuestionBank?,
    var trueTopicQuestionBanks: List<TrueTopicQuestionBank>?,
    var ieltsBannerItems: ArrayList<IeltsBannerItem> = ArrayList()
) {

    /**
     * The expressions evaluate to -2, -1, -4, -3, -5 and -6, so every code is distinct and
     * negative.
     */
    companion object {
        //题库类型
        const val QUESTION_BANK_KIND = -2

        //题库类型标题
        const val QUESTION_BANK_KIND_TITLE = -1

        //真题类型
        const val QUESTION_BANK_TRUE_TOPIC = -2 - 2

        //真题标题修饰
        const val QUESTION_BANK_TRUE_TOPIC_TITLE = -2 - 1

        //题库套题类型底部修饰
        const val QUESTION_BANK_KIND_BOTTOM_DECORATE = -2 - 3

        //题库类型分类下面的IELT
        const val QUESTION_BANK_KIND_IELT = -2 - 4
    }
}
