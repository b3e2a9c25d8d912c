/*
 * Maps each answer outcome to a numeric code and display text.
 */
package com.example.libquestionbank.entitys

enum class AnswerState(var state : Int, var desc : String) {

    /*错误*/INCORRECT(0, "错误"),
    /**正确*/CORRECT(1, "正确"),
    /*未作答*/NOANSWER(2, "未作答"),
    /*不可回答*/DISANSWER(3, "不可回答")
}
