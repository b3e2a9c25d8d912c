/*
 * A data class holding the fields of one question bank entry that can be passed through an Android
 * Parcel. writeToParcel writes the fields in declaration order. The secondary Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order, so the two
 * sequences must always change together.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

data class QuestionBank(
    var id: Int,
    var name: String?,
    var groupId: Int,
    var courseType: String?,
    var paperTime: String?,
    var paperDifficulty: String?,
    var paperTypeId: String?,
    var paperCourseTypeId: String?,
    var paperClassType: String?,
    var createdAt: String?,
    var updatedAt: String?,
    var hasFinish: Int
) : Parcelable {
    /**
     * Writes three ints and nine nullable strings; writeString accepts null, so absent text fields
     * survive the round trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(groupId)
        parcel.writeString(courseType)
        parcel.writeString(paperTime)
        parcel.writeString(paperDifficulty)
        parcel.writeString(paperTypeId)
        parcel.writeString(paperCourseTypeId)
        parcel.writeString(paperClassType)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(hasFinish)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, which is why the
     * companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<QuestionBank> {
        override fun createFromParcel(parcel: Parcel): QuestionBank {
            return QuestionBank(parcel)
        }

        override fun newArray(size: Int): Array<QuestionBank?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each read must match the type and position of the matching write. Swapping two string fields
     * would silently exchange their values, and misplacing an int read would shift every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

}
