/*
 * Holds one question's type, its video, audio, text and time lists, nested question info and a
 * skip flag. Every field is nullable, and toString emits Gson JSON.
 */
package com.example.libwords.entitys

import com.google.gson.Gson
import java.io.Serializable

class IeltsQuestion : Serializable {
    var type: String? = null
    var videoFile: ArrayList<String>? = null
    var audioFile: ArrayList<String>? = null
    var text: ArrayList<String>? = null
    var time: ArrayList<String>? = null
    var questionInfo: QuestionInfo? = null
    var canSkip: Boolean? = null
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
