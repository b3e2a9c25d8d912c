/*
 * Carries one user's answer record for a sub-question (its answer, positions, state, parent-card
 * fields and scoring fields, plus a nested list of the same type) and lets Android move it between
 * components as a Parcelable. writeToParcel sends the eighteen fields in a fixed order, and the
 * Parcel constructor reads them back in that same order; CREATOR exposes the constructor to the
 * framework and to nested list reads.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户答题详细数据（子题）
 *
 * id: 子题id
 * answer: 子题答案
 * absPosition: 子题绝对index
 * questionIndex: 子题在bank中的index
 * state: 子状态
 * section: 子题在parent中的index
 * answerCardEntityId: 父题id
 * answerCardEntityChapterId: 父题chapterId
 * answerCardEntityCategoryGroup: 父题categorygroup
 *
 */
data class QuestionStatusEntity(
    var id: Int,
    var answer: String?,
    var absPosition: Int,
    var questionIndex: Int,
    var state: Int,
    var section: Int,
    var answerCardEntityId: String?,
    var answerCardEntityChapterId: Int,
    var answerCardEntityCategoryGroup: String,
    var answerCardEntityQuestionStatusEntitys: ArrayList<QuestionStatusEntity>?,
    var answerCardEntitySection: Int = 0,
    var answerCardEntityAbsPosition: Int = 0,
    var groupCategory: String? = "0",
    var score: String? = "0",
    var questionScore: String? = "0",
    var scoreType: Int = 0,
    var scoreFrom: Int = 0,
    var scoreLevel: Int = 0
) : Parcelable {

    /**
     * Each read must match the type and position of the matching write below, or every later field
     * is misread. The !! only throws if a parcel written elsewhere holds null for the category
     * group.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createTypedArrayList(QuestionStatusEntity),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(answer)
        parcel.writeInt(absPosition)
        parcel.writeInt(questionIndex)
        parcel.writeInt(state)
        parcel.writeInt(section)
        parcel.writeString(answerCardEntityId)
        parcel.writeInt(answerCardEntityChapterId)
        parcel.writeString(answerCardEntityCategoryGroup)
        // Each child is written through its own writeToParcel, so nesting recurses; a null list is
        // written as count -1 and read back as null.
        parcel.writeTypedList(answerCardEntityQuestionStatusEntitys)
        parcel.writeInt(answerCardEntitySection)
        parcel.writeInt(answerCardEntityAbsPosition)
        parcel.writeString(groupCategory)
        parcel.writeString(score)
        parcel.writeString(questionScore)
        parcel.writeInt(scoreType)
        parcel.writeInt(scoreFrom)
        parcel.writeInt(scoreLevel)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionStatusEntity> {
        override fun createFromParcel(parcel: Parcel): QuestionStatusEntity {
            return QuestionStatusEntity(parcel)
        }

        override fun newArray(size: Int): Array<QuestionStatusEntity?> {
            return arrayOfNulls(size)
        }
    }
}
