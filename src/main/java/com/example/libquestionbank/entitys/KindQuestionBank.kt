/*
 * Holds one question-bank category and its subcategories, and maps flat list positions onto a
 * sectioned list: the category title row, then one row per subcategory. count must be called for
 * each category first, because it stores section and absPosition, which the other two methods
 * read.
 */
package com.example.libquestionbank.entitys

import android.graphics.Point
import java.util.ArrayList

data class KindQuestionBank(
    var id: Int,
    var name: String,
    var status: String,
    var examClassIcon: String,
    var url: String,
    var urlNew: String,
    var index: Int,
    var createdAt: String,
    var updatedAt: String,
    var kindSubQuestionBanks: List<KindSubQuestionBank>,
    var section: Int = 0,
    var absPosition: Int = 0
) {
    /**
     * 分类名称+各小分类的总数，无小分类时为0
     */
    fun count(section: Int, absPosition: Int): Int {
        // Stored as a side effect so later position lookups know where this section starts.
        this.section = section
        this.absPosition = absPosition
        return if (kindSubQuestionBanks.isNotEmpty()) {
            kindSubQuestionBanks.size + 1
        } else {
            0
        }
    }

    /**
     * 获取当前position是sectionTitle还是item
     * absPosition: 该分类标题在列表中的绝对位置
     */
    fun getItemViewType(position: Int): Int {
        // Example: with absPosition 5 and 3 subcategories, positions 5 through 8 belong here; 5 is
        // the title, 6 to 8 are items, and any other position returns 0.
        return if (position in (absPosition..absPosition + kindSubQuestionBanks.size)) {
            if (position == absPosition) ITEM_TYPE.ITEM_SECTION_TITLE.value else ITEM_TYPE.ITEM_SECTION_ITEM.value
        } else {
            0
        }
    }

    /**
     * section代表当前分类的序号，sectionTitle的relativePos为-1
     * relativePos，代表某个section中真实的item点击的position
     * 若无返回空
     */
    fun getSectionAndReleativePos(position: Int): Point? {
        return if (position in (absPosition..absPosition + kindSubQuestionBanks.size)) {
            // Example: with absPosition 5, position 7 gives Point(section, 1), the second
            // subcategory.
            if (position == absPosition) Point(section, -1)
            else Point(section, position - absPosition - 1)
        } else {
            null
        }
    }
}
