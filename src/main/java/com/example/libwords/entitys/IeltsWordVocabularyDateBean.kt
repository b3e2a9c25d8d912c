/*
 * Date header in an expandable list that groups IeltsWordVocabularyBean children under one date;
 * every instance reports the fixed item type 0 and level 1.
 */
package com.example.libwords.entitys

import com.chads.library.adapter.bases.entity.AbstractExpandableItem
import com.chads.library.adapter.bases.entity.MultiItemEntity

data class IeltsWordVocabularyDateBean(
        var date: String? = null
) : AbstractExpandableItem<IeltsWordVocabularyBean>(), MultiItemEntity {
    override val itemType: Int
        get() = 0

    override val level: Int
        get() = 1

}
