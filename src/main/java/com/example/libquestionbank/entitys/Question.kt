package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

/**
 * One question: its stem, options, key (answer; a correction's key also has the wrong word, correct),
 * the answer given in this sitting (myAnswer) and the stored record.
 */
data class Question(
    var id: String? = null,
    var chapterId: Int = 0,
    var questionIndex: Int = 0,
    var category: Int = 0,
    var subStem: String = "",
    var option: List<Option> = emptyList(),
    var select_option: List<String?>? = null,
    var answer: String = "",
    var myAnswer: String = "",
    var correct: String? = null,
    var answerAnalysis: String? = null,
    var score: Float = 0f,
    var questionCount: String? = null,
    var recordInfo: Record? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = GsonParcel.write(parcel, this)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question = GsonParcel.read(parcel, Question::class.java)

        override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
    }
}
