/*
 * A paper passes between screens as one JSON string through GsonParcel. Gson writes chapterList's
 * Chapter items into that same JSON, so Chapter need not be Parcelable itself.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable

/** A paper as the lists show it. hasFinish is nonzero once the user handed it in. */
data class Paper(
    var id: Int = 0,
    var name: String? = null,
    var courseType: String? = null,
    var paperTime: String? = null,
    var paperDifficulty: String? = null,
    var paperClassType: String? = null,
    var hasFinish: Int = 0,
    var chapterList: MutableList<Chapter>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = GsonParcel.write(parcel, this)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Paper> {
        override fun createFromParcel(parcel: Parcel): Paper = GsonParcel.read(parcel, Paper::class.java)

        /**
         * newArray only allocates; its entries stay null until filled.
         */
        override fun newArray(size: Int): Array<Paper?> = arrayOfNulls(size)
    }
}
