package com.example.libwords.entitys

class IeltsVideoList : ArrayList<ArrayList<String>>() {

    private var beginList: ArrayList<String>? = null

    private var questionList: ArrayList<String>? = null

    private var answerList: ArrayList<String>? = null

    fun setBeginList(beginList: ArrayList<String>?) {
        this.beginList = beginList
    }


    /**
     * The getters return the value given to the matching setter; otherwise they read list
     * positions 0, 1 and 2, and return null when the list is shorter.
     */
    fun getBeginList(): ArrayList<String>? = beginList ?: getOrNull(0)



    fun setQuestionList(questionList: ArrayList<String>?) {
        this.questionList = questionList
    }

    fun getQuestionList(): ArrayList<String>? = questionList ?: getOrNull(1)



    fun setAnswerList(answerList: ArrayList<String>?) {
        this.answerList = answerList
    }

    fun getAnswerList(): ArrayList<String>? = answerList ?: getOrNull(2)



}
