/*
 * Serializable tree of test words, where each word has audio, a sentence with its Chinese text and
 * a list of choices. The nested types also implement Serializable, so Java serialization of the
 * whole tree succeeds.
 */
package com.example.libwords.mvp.model.entity

import java.io.Serializable

class IeltsTestBean : Serializable {
    var words: List<WordsBean>? = null

    class WordsBean : Serializable {
        var userIeltsBookId: Int = 0
        var type = 0
        var wordId = 0
        var answer = 0
        var word: String? = null
        var audioUrl: String? = null
        var sentence: String? = null
        var sentenceChn: String? = null
        var choices: List<ChoicesBean>? = null

        class ChoicesBean : Serializable {
            var chineseDefinition: String? = null
            var pos: String? = null
        }
    }
}
