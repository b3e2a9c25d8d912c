/*
 * Wraps nullable exam data, and toString serializes the whole object to JSON through Gson.
 */
package com.example.libwords.entitys

import com.google.gson.Gson
import java.io.Serializable

class IeltsExamBean : Serializable {
    var data: IeltsExamData? = null


    override fun toString(): String {
        return Gson().toJson(this)
    }
}
