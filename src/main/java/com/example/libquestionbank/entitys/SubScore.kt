/*
 * Wraps a single float score so it can pass through a Parcel.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

data class SubScore(
    var score: Float
) : Parcelable {
    /**
     * Reads the single float writeToParcel wrote; both sides must keep the same field order.
     */
    constructor(parcel: Parcel) : this(parcel.readFloat()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SubScore> {
        override fun createFromParcel(parcel: Parcel): SubScore {
            return SubScore(parcel)
        }

        override fun newArray(size: Int): Array<SubScore?> {
            return arrayOfNulls(size)
        }
    }
}
