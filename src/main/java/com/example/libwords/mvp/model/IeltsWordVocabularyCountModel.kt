/*
 * ViewModel exposing an observable four-string array whose slots all start as "-" until real
 * values are posted.
 */
package com.example.libwords.mvp.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class IeltsWordVocabularyCountModel : ViewModel() {
    var wordCount: MutableLiveData<Array<String>> = MutableLiveData<Array<String>>().apply {
        value = Array(4) {
            "-"
        }
    }
}
