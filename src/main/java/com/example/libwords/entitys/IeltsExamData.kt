/*
 * Holds an exam id and a nullable question list, and toString renders both as Gson JSON.
 */
package com.example.libwords.entitys

import com.google.gson.Gson
import java.io.Serializable

class IeltsExamData : Serializable {
    var examId: String? = null
    var questionInfo: ArrayList<IeltsQuestion>? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
