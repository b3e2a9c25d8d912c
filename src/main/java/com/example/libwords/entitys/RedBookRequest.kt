/*
 * Request with coreType "redbook" that copies the question id, number, English text, stress words
 * and stress-word indexes from the constructor into mutable properties.
 */
package com.example.libwords.entitys

class RedBookRequest(questionId : String, number : String, engText : String, stressWords : String, stressWordsIndex : ArrayList<Int>) : BaseRequest() {
    override var coreType = "redbook"
    var questionId: String = ""
    var number: String = ""
    var engText: String = ""
    var stressWords: String = ""
    var stressWordsIndex: ArrayList<Int> = arrayListOf()

    init {
        this.questionId = questionId
        this.number = number
        this.engText = engText
        this.stressWords = stressWords
        // The index list is assigned by reference, not copied, so later changes to the caller's
        // list show up here.
        this.stressWordsIndex = stressWordsIndex
    }
}
