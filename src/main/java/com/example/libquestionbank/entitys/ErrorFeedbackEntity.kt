/*
 * Carries one error report between screens. writeToParcel stores the whole bean as a single JSON
 * string, and createFromParcel reads it back through Gson, so fields are never written to the
 * parcel one by one.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

/** errorQuessionFeedback: the question the user reports; errorDesc is what they typed, isStem "1" for a stem question. */
data class ErrorFeedbackEntity(
    var paperId: String,
    var paperName: String?,
    var chapterId: String,
    var errorDesc: String,
    var questionDesc: String,
    var questionId: String,
    var questionIndex: String,
    var isStem: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = GsonParcel.write(parcel, this)

    /**
     * 0 because the bean holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ErrorFeedbackEntity> {
        override fun createFromParcel(parcel: Parcel): ErrorFeedbackEntity =
            GsonParcel.read(parcel, ErrorFeedbackEntity::class.java)

        override fun newArray(size: Int): Array<ErrorFeedbackEntity?> = arrayOfNulls(size)
    }
}
