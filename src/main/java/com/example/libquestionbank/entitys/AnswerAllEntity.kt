package com.example.libquestionbank.entitys

import java.util.ArrayList

/**
 * 获取试卷接口返回 所有数据的组合集合
 */
data class AnswerAllEntity(
    var latestRecord: Record?,
    var list: ArrayList<AnswerEntity>
)
