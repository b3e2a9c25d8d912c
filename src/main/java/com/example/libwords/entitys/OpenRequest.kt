/*
 * Builds a request with coreType "en.pict.score" that holds the reference text as a single LM
 * entry, a copy of the word list, and the question.
 */
package com.example.libwords.entitys

/**
 * 开放文本答题请求
 */
class OpenRequest(refText: String, list: ArrayList<String>, question: String) : BaseRequest() {
    override var coreType: String = "en.pict.score"
    private var lm = ArrayList<LM>(1)
    private var wordList = ArrayList<String>()
    private var question: String = ""

    init {
        lm.add(LM(refText))
        wordList.addAll(list)
        this.question = question
    }

}
