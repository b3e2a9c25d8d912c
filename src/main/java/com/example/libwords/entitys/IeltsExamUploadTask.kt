/*
 * Describes one exam answer upload in which every constructor field is optional and defaults to
 * null. status starts at 0, and toString emits Gson JSON that includes status, ts, platform and
 * version.
 */
package com.example.libwords.entitys

import com.google.gson.Gson

class IeltsExamUploadTask(
    var userId: String? = null,
    var examId: String? = null,
    var part: String? = null,
    var questionId: String? = null,
    var questionText: String? = null,
    var userData: String? = null,
    var answer: String? = null
) {
    var status = 0
    /**
     * Set once when the object is built, so it keeps the creation time unless it is reassigned.
     */
    var ts = System.currentTimeMillis()
    val platform = "Android"
    val version = 2

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
