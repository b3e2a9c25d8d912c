/*
 * Holds one check result with a nested PaperScore and lets Android move it between components as a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so the two must always be changed together.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

data class Jxa(
    var checkError: String?,
    var checkState: Int,
    var isChecked: Int,
    var isValid: Int,
    var updateUser: String?,
    var paperScoreList: PaperScore?
) : Parcelable {
    /**
     * Reads a string, three ints, a string, then the PaperScore, using PaperScore's class loader
     * to rebuild it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(PaperScore::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkError)
        parcel.writeInt(checkState)
        parcel.writeInt(isChecked)
        parcel.writeInt(isValid)
        parcel.writeString(updateUser)
        parcel.writeParcelable(paperScoreList, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform calls CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Jxa> {
        override fun createFromParcel(parcel: Parcel): Jxa {
            return Jxa(parcel)
        }

        override fun newArray(size: Int): Array<Jxa?> {
            return arrayOfNulls(size)
        }
    }
}
