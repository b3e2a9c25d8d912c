/*
 * Holds a word count, stored as text, and a nullable list of IeltsWordVocabularyDateWordBean
 * entries.
 */
package com.example.libwords.entitys

class IeltsWordVocabularyListBean {
    var wordCount:String?= null
    var returnWords:ArrayList<IeltsWordVocabularyDateWordBean>?= null
}
