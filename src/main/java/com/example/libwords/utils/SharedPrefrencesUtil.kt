/*
 * Reads and writes Android SharedPreferences through top-level helpers that all open their store
 * via getSharedPreference, which uses SHARED_PREFERENCE_NAME when no file name is given and opens
 * it in MODE_MULTI_PROCESS. The typed getters return the caller's default when the key is absent.
 * Writers take an Editor lambda, run it on a fresh editor, and then persist either asynchronously
 * with apply or synchronously with commit. The overloads after the writers pass a null file name,
 * so they always use the default store.
 */
package com.example.libwords.utils

import android.content.Context
import android.content.SharedPreferences

const val SHARED_PREFERENCE_NAME = "com.zenlatia.postgraduate"
/**
 * A null fileName falls back to the shared default name, so callers can mix named and default
 * stores with one signature.
 */
fun getSharedPreference(context: Context, fileName: String? = null): SharedPreferences {
    return context.getSharedPreferences(
        fileName ?: SHARED_PREFERENCE_NAME,
        Context.MODE_MULTI_PROCESS
    )
}

fun getSharedPreferenceString(context: Context, key: String, default: String?, fileName: String? = null): String? {
    return getSharedPreference(context,fileName).getString(key, default)
}

fun getSharedPreferenceLong(
    context: Context,
    key: String,
    default: Long = 0L,
    fileName: String? = null
): Long {
    return getSharedPreference(context, fileName).getLong(key, default)
}

fun getSharedPreferenceInt(
    context: Context,
    key: String,
    default: Int = 0,
    fileName: String? = null
): Int {
    return getSharedPreference(context, fileName).getInt(key, default)
}

fun getSharedPreferenceBoolean(
    context: Context,
    key: String,
    default: Boolean = false,
    fileName: String? = null
): Boolean {
    return getSharedPreference(context, fileName).getBoolean(key, default)
}

fun putSharedPreference(context: Context, fileName: String? = null, f: SharedPreferences.Editor.() -> Unit) {
    // The first apply is Kotlin's scope function that runs f with the editor as receiver; the
    // trailing apply() is the Editor method that updates memory at once and writes to disk in the
    // background.
    getSharedPreference(context,fileName).edit().apply {
        f()
    }.apply()
}

fun putSharedPreferenceCommit(context: Context,fileName: String? = null,f: SharedPreferences.Editor.() -> Unit) {
    // Same as putSharedPreference except commit(), which writes on the calling thread, so the
    // caller waits for the disk write.
    getSharedPreference(context,fileName).edit().apply {
        f()
    }.commit()
}


/**
 * Kotlin prefers an overload that needs no default arguments, so calls with only a context resolve
 * here and pass null to reach the default store.
 */
fun getSharedPreference(context: Context):SharedPreferences{
    return getSharedPreference(context,null)
}

fun getSharedPreferenceString(context: Context, key: String, default: String?):String?{
    return getSharedPreferenceString(context, key, default,null)
}

/**
 * Without a default argument a missing key reads as 0.
 */
fun getSharedPreferenceLong(context: Context,key: String):Long{
    return getSharedPreferenceLong(context,key,0,null)
}
fun getSharedPreferenceLong(context: Context,key: String,default: Long):Long{
    return getSharedPreferenceLong(context,key,default,null)
}

fun getSharedPreferenceInt(context: Context,key: String):Int{
    return getSharedPreferenceInt(context,key,0,null)
}

fun getSharedPreferenceInt(context: Context,key: String,default: Int):Int{
    return getSharedPreferenceInt(context,key,default,null)
}

fun getSharedPreferenceBoolean(context: Context,key: String):Boolean{
    return getSharedPreferenceBoolean(context,key,false,null)
}

fun getSharedPreferenceBoolean(context: Context,key: String,default:Boolean):Boolean{
    return getSharedPreferenceBoolean(context,key,default,null)
}


fun putSharedPreference(context: Context, f: SharedPreferences.Editor.() -> Unit){
    putSharedPreference(context,null,f)
}

fun putSharedPreferenceCommit(context: Context,f: SharedPreferences.Editor.() -> Unit){
    putSharedPreferenceCommit(context,null,f)
}
