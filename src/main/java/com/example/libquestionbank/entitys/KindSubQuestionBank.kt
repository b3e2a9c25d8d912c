/*
 * One subcategory in a category, with its order index, answer permission and papers.
 */
package com.example.libquestionbank.entitys

import java.util.ArrayList

data class KindSubQuestionBank(
    var id: Int,
    var name: String,
    var status: String,
    var index: Int,
    var allowAnswer: Boolean,
    var examClassId: Int,
    var createdAt: String,
    var updatedAt: String,
    var paperList: ArrayList<Paper>
)
