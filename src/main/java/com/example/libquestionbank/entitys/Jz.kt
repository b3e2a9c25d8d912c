/*
 * Wraps a single validity int so it can travel in a Parcel; the write and the read each handle
 * only that one int.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

data class Jz(
    var isValid: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isValid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Jz> {
        override fun createFromParcel(parcel: Parcel): Jz {
            return Jz(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<Jz?> {
            return arrayOfNulls(size)
        }
    }
}
