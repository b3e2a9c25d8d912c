/*
 * Extends SparseArray with Parcelable so it can pass through Parcel-based transfer; the companion
 * CREATOR is the required Parcelable.Creator, typed for SparseParcelableArray<Any>.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray

/**
 * 跨进程传输SparseArray
 * @property CREATOR Creator<SparseParcelableArray<Any>>
 */
class SparseParcelableArray<E> : SparseArray<E>, Parcelable {

    constructor() : super()

    constructor(parcel: Parcel) : this()

    /**
     * Returns 0, declaring no file descriptors among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Android finds this creator through the field name CREATOR, so the companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<SparseParcelableArray<Any>> {
        override fun createFromParcel(parcel: Parcel): SparseParcelableArray<Any> {
            return SparseParcelableArray(parcel)
        }

        override fun newArray(size: Int): Array<SparseParcelableArray<Any>?> {
            return arrayOfNulls(size)
        }
    }
}
