/*
 * An upload task that requires evaluateId and questionId, and whose part defaults to "1".
 */
package com.example.libwords.entitys

class IeltsLittleTestUploadTask(
    var evaluateId: String,
    var questionId: String,
    var part: String? = "1",
    var questionText: String? = null,
    var audio: String?,
) {
    var status = 0
    val platform = "Android"
     val version =1
    /**
     * This property has no backing field, so each read returns the current time, not the creation
     * time.
     */
    val ts:Long
        get() = System.currentTimeMillis()
}
