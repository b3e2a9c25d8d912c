package com.example.libquestionbank.entitys

//问题状态的枚举
enum class QuestionStatus {
    //正确
    CORRECT,

    //错误
    INCORRECT,

    //未回答
    NOANSWER,

    /**
     * Ordinals follow declaration order, so new constants go after this one.
     */
    DISANSWER
}
