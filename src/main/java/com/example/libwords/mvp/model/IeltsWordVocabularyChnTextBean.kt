/*
 * Holds one part of speech and its Chinese definition, both nullable.
 */
package com.example.libwords.mvp.model

class IeltsWordVocabularyChnTextBean {
    var pos: String? = null
    var chineseDefinition: String? = null
}
