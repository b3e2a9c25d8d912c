package com.example.libwords.entitys

/** A word of today's learn record. */
class IeltsWordBean {
    var wordId: Int? = null
    var word: String? = null
    var definitions: IelstWordDefinitions? = null
}
