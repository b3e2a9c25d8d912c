/*
 * The score sheet parcels as one JSON string, with Default and its subScoreList nested inside that
 * text, so neither needs Parcelable code of its own.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

/** The group's score sheet: default.subScoreList holds each sub-question's points in order. */
data class PaperScore(var default: Default? = null) : Parcelable {
    /**
     * Gson maps this to the JSON object under the key default.
     */
    data class Default(var subScoreList: List<SubScore?>? = null)

    override fun writeToParcel(parcel: Parcel, flags: Int) = GsonParcel.write(parcel, this)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaperScore> {
        override fun createFromParcel(parcel: Parcel): PaperScore = GsonParcel.read(parcel, PaperScore::class.java)

        override fun newArray(size: Int): Array<PaperScore?> = arrayOfNulls(size)
    }
}
