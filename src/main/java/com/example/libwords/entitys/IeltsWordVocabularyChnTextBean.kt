/*
 * Holds a Chinese definition and a part of speech, both as nullable strings.
 */
package com.example.libwords.entitys

class IeltsWordVocabularyChnTextBean {
    var chineseDefinition: String?= null
    var pos: String?= null
}
