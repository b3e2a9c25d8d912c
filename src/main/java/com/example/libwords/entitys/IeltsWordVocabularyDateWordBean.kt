package com.example.libwords.entitys

/** One date of a word list page and the words learned (or met) that day; a blank date: undated words. */
class IeltsWordVocabularyDateWordBean {
    var date: String? = null
    var words: ArrayList<IeltsWordVocabularyBean>? = null
}
