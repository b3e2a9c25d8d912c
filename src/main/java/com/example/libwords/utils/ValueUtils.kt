package com.example.libwords.utils

import android.content.Context
import android.content.SharedPreferences

/** The plain-call forms of the clamps and star count ([Int?.aboveWith], [Int?.ieltsTestscoreToStar]). */
fun aboveWith(value: Int?, min: Int): Int = value.aboveWith(min)

fun ieltsTestscoreToStar(score: Int?): Int = score.ieltsTestscoreToStar()

/** The preferences helpers called on a Context (the default preferences file). */
fun Context.getSharedPreferenceBoolean(key: String, default: Boolean): Boolean =
    getSharedPreferenceBoolean(this, key, default)

fun Context.putSharedPreference(f: SharedPreferences.Editor.() -> Unit) = putSharedPreference(this, f)
