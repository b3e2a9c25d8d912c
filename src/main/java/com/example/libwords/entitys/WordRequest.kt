/*
 * Request holding refText, with coreType overridden to en.word.score.
 */
package com.example.libwords.entitys

class WordRequest(refText: String? = null):BaseRequest() {
    var refText: String? = ""
    override var coreType: String? = "en.word.score"

    init {
        this.refText = refText
    }
}
