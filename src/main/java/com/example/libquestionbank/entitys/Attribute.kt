/*
 * A group's category code and title, parcelled as one JSON string through GsonParcel so the
 * creator can rebuild the bean from that same text.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

/** A question group's attributes: groupCategory is a CategoryNumber type. */
data class Attribute(var groupCategory: Int = 0, var title: String? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = GsonParcel.write(parcel, this)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Attribute> {
        override fun createFromParcel(parcel: Parcel): Attribute = GsonParcel.read(parcel, Attribute::class.java)

        override fun newArray(size: Int): Array<Attribute?> = arrayOfNulls(size)
    }
}
