/*
 * Holds the data for one question, with every field nullable so that absent values stay null. The
 * class is Serializable, and toString renders the whole object as JSON through Gson.
 */
package com.example.libwords.entitys

import com.google.gson.Gson
import java.io.Serializable

class QuestionInfo : Serializable {
    var createdAt: String? = null
    var id: Int? = null
    var lastExamTime: String? = null  // 上次作答时间
    var promptInfo: String? = null
    var questionCategory: String? = null
    var questionFemaleAudioUrl: String? = null
    var questionId: String? = null
    var questionMaleAudioUrl: String? = null
    var questionNumber: String? = null
    var questionPart: String? = null
    var questionScore: String? = null
    var questionSerial: String? = null
    var questionText: String? = null
    var questionTheme: String? = null
    var referenceAnswerAudioText: String? = null
    var referenceAnswerFemaleAudioUrl: String? = null
    var referenceAnswerMaleAudioUrl: String? = null
    var referenceAnswerText: String? = null
    /**
     * The tips may be null rather than an empty list, so callers must check for null before
     * iterating.
     */
    var tip: ArrayList<String>? = null
    var topic: String? = null
    var updatedAt: String? = null

    /**
     * A new Gson instance is created on every call. By default Gson omits null fields, so unset
     * properties do not appear in the output at all.
     */
    override fun toString(): String {
        val toJson = Gson().toJson(this)
         return toJson
    }
}
