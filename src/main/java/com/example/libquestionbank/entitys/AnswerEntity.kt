/*
 * Holds a question stem with its sub-questions, options and related objects, and converts it to
 * and from an Android Parcel. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

data class AnswerEntity(
    var attribute: Attribute?,
    var code: String?,
    var createAt: String?,
    var id: String?,
    var introduce: String?,
    var jxa: Jxa?,
    var jz: Jz?,
    var questions: List<Question>?,
    var select_option: List<String?>?,
    var stem: String?, // 题干
    var stemDescription: String?, // 题干解析
    var stemTitle: String?,
    var stemTranslation: String?, // 翻译
    var chapterId : Int,
    var questionStartIndex:Int,
    var questionCount:String?
) : Parcelable {
    /**
     * Reads values back in the same sequence writeToParcel writes them; changing the type or order
     * on one side shifts every later read and corrupts the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Attribute::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Jxa::class.java.classLoader),
        parcel.readParcelable(Jz::class.java.classLoader),
        parcel.createTypedArrayList(Question.CREATOR),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(attribute, flags)
        parcel.writeString(code)
        parcel.writeString(createAt)
        parcel.writeString(id)
        parcel.writeString(introduce)
        parcel.writeParcelable(jxa, flags)
        parcel.writeParcelable(jz, flags)
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // null questions list stays null.
        parcel.writeTypedList(questions)
        parcel.writeStringList(select_option)
        parcel.writeString(stem)
        parcel.writeString(stemDescription)
        parcel.writeString(stemTitle)
        parcel.writeString(stemTranslation)
        // chapterId and questionStartIndex are non-null Int, so writeInt and readInt need no null
        // marker.
        parcel.writeInt(chapterId)
        parcel.writeInt(questionStartIndex)
        parcel.writeString(questionCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when unparcelling, and newArray supplies null-filled
     * arrays for typed array reads.
     */
    companion object CREATOR : Parcelable.Creator<AnswerEntity> {
        override fun createFromParcel(parcel: Parcel): AnswerEntity {
            return AnswerEntity(parcel)
        }

        override fun newArray(size: Int): Array<AnswerEntity?> {
            return arrayOfNulls(size)
        }
    }
}
