/*
 * Holds one answer-card group, a title row followed by its question statuses, and maps positions
 * in a flat list onto that group. count must be called on each group first, because it stores the
 * group's section and start position. getItemViewType and getSectionAndReleativePos then use those
 * stored values to classify a position.
 */
package com.example.libquestionbank.entitys

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * 答题卡集合
 * 1 用于答题卡分组展示
 */
data class AnswerCardEntity constructor(

    /**
     * 题组ID
     */
    var id: String?,
    /**
     * 属于第几题
     */
    var chapterId: Int,

    /**
     * 分组标题
     */
    var categoryGroup: String,

    /**
     * 分组下题目
     */
    var questionStatusEntitys: ArrayList<QuestionStatusEntity>?,

    /**
     * 分组id
     */
    var section: Int = 0,

    /**
     * 绝对位置(题目总体位置下标)
     */
    var absPosition: Int = 0

) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null categoryGroup makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createTypedArrayList(QuestionStatusEntity.CREATOR),
        parcel.readInt(),
        parcel.readInt()) {
    }

    /**
     * 获取条目总数
     *
     * @return 条目总数
     */
    fun count(section: Int, absPosition: Int): Int {
        this.section = section
        this.absPosition = absPosition

        // One title row plus one row per question, so 3 questions give 4 rows; a null or empty
        // list gives 0.
        return if (questionStatusEntitys != null && questionStatusEntitys!!.isNotEmpty()) questionStatusEntitys!!.size + 1 else 0
    }

    /**
     * @param position 绝对位置
     * @return 条目类型
     */
    fun getItemViewType(position: Int): Int {
        // A group starting at absPosition 5 with 3 questions covers positions 5 to 8, where 5 is
        // the title and 6 to 8 are items.
        if (position >= absPosition && questionStatusEntitys != null && position <= absPosition + questionStatusEntitys!!.size) {
            return if (position == absPosition) {
                ITEM_TYPE.ITEM_SECTION_TITLE.value
            } else ITEM_TYPE.ITEM_SECTION_ITEM.value
        }
        return 0
    }

    /**
     * 返回条目分组标题 或 条目内容（相对位置参数从0开始）
     *
     * @param position 绝对位置
     * @return 封装组和相对位置信息
     */
    fun getSectionAndReleativePos(position: Int): Point? {
        // The title row gets -1 as its relative index; in the example above, position 7 gives
        // relative index 1.
        return if (position >= absPosition && questionStatusEntitys != null && position <= absPosition + questionStatusEntitys!!.size) {
            if (position == absPosition) {
                Point(section, -1)
            } else Point(section, position - absPosition - 1)
        } else null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(chapterId)
        parcel.writeString(categoryGroup)
        parcel.writeTypedList(questionStatusEntitys)
        parcel.writeInt(section)
        parcel.writeInt(absPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerCardEntity> {
        override fun createFromParcel(parcel: Parcel): AnswerCardEntity {
            return AnswerCardEntity(parcel)
        }

        override fun newArray(size: Int): Array<AnswerCardEntity?> {
            return arrayOfNulls(size)
        }
    }

}
