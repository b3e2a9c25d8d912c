package com.example.libquestionbank.entitys

import android.os.Parcel
import com.google.gson.Gson

/** The question beans travel between screens as their JSON (the same shape the server sends). */
internal object GsonParcel {
    private val gson = Gson()

    fun write(parcel: Parcel, value: Any) = parcel.writeString(gson.toJson(value))

    fun <T> read(parcel: Parcel, type: Class<T>): T = gson.fromJson(parcel.readString(), type)
}
