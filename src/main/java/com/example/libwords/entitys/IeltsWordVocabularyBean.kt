package com.example.libwords.entitys

import com.chads.library.adapter.bases.entity.MultiItemEntity

/** A word row of the word lists (itemType 1); collectClickable is the app's own guard while a collect request runs. */
class IeltsWordVocabularyBean : MultiItemEntity {
    var wordId: Int? = null
    var text: String? = null
    var chnText: List<IeltsWordVocabularyChnTextBean>? = null
    var collected: Boolean = false
    @Transient
    var collectClickable: Boolean = true

    override val itemType: Int
        get() = 1
}
