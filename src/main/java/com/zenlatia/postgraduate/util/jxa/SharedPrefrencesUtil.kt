/*
 * Thin wrappers around Android SharedPreferences. Every reader and writer resolves its file
 * through getSharedPreference, where a null fileName falls back to SHARED_PREFERENCE_NAME. Writers
 * take an Editor lambda and either apply or commit it. The overloads without fileName forward
 * null, and numeric and boolean getters default to false, 0 or 0L.
 */
package com.zenlatia.postgraduate.util.jxa

import android.content.Context
import android.content.SharedPreferences

const val SHARED_PREFERENCE_NAME = "com.zenlatia.postgraduate"

fun putSharedPreference(context: Context, fileName: String? = null, f: SharedPreferences.Editor.() -> Unit) {
  val editor = getSharedPreference(context, fileName).edit()
  // The lambda runs with the Editor as its receiver, so callers write putString, putInt and so on
  // directly inside it.
  editor.f()
  // apply updates memory at once and writes to disk asynchronously, without reporting a result.
  editor.apply()
}

fun putSharedPreferenceCommit(context: Context, fileName: String? = null, f: SharedPreferences.Editor.() -> Unit) {
  val editor = getSharedPreference(context, fileName).edit()
  editor.f()
  // commit writes synchronously on the calling thread; its Boolean result is discarded here.
  editor.commit()
}

fun putSharedPreference(context: Context, f: SharedPreferences.Editor.() -> Unit) {
  putSharedPreference(context, null, f)
}

fun putSharedPreferenceCommit(context: Context, f: SharedPreferences.Editor.() -> Unit) {
  putSharedPreferenceCommit(context, null, f)
}

fun getSharedPreference(context: Context, fileName: String? = null): SharedPreferences {
  // A null fileName selects the shared default file, so both null and SHARED_PREFERENCE_NAME open
  // the same preferences.
  return context.getSharedPreferences(
    fileName ?: SHARED_PREFERENCE_NAME,
    Context.MODE_MULTI_PROCESS
  )
}

fun getSharedPreference(context: Context): SharedPreferences {
  return getSharedPreference(context, null)
}

fun getSharedPreferenceBoolean(
  context: Context,
  key: String,
) = getSharedPreferenceBoolean(context, key, false, null)

fun getSharedPreferenceBoolean(
  context: Context,
  key: String,
  default: Boolean,
) = getSharedPreferenceBoolean(context, key, default, null)

fun getSharedPreferenceInt(context: Context, key: String) =
  getSharedPreferenceInt(context, key, 0, null)

fun getSharedPreferenceInt(context: Context, key: String, default: Int) =
  getSharedPreferenceInt(context, key, default, null)

fun getSharedPreferenceLong(context: Context, key: String) =
  getSharedPreferenceLong(context, key, 0L, null)

fun getSharedPreferenceLong(context: Context, key: String, default: Long) =
  getSharedPreferenceLong(context, key, default, null)

fun getSharedPreferenceString(context: Context, key: String, default: String?) =
  getSharedPreferenceString(context, key, default, null)

fun getSharedPreferenceBoolean(
  context: Context,
  key: String,
  default: Boolean = false,
  fileName: String? = null,
): Boolean {
  return getSharedPreference(context, fileName).getBoolean(key, default)
}

fun getSharedPreferenceInt(
  context: Context,
  key: String,
  default: Int = 0,
  fileName: String? = null,
): Int {
  return getSharedPreference(context, fileName).getInt(key, default)
}

fun getSharedPreferenceLong(
  context: Context,
  key: String,
  default: Long = 0L,
  fileName: String? = null,
): Long {
  return getSharedPreference(context, fileName).getLong(key, default)
}

fun getSharedPreferenceString(
  context: Context,
  key: String,
  default: String?,
  fileName: String? = null,
): String? {
  // Returns the supplied default, which may itself be null, when the key is absent.
  return getSharedPreference(context, fileName = fileName).getString(key, default)
}
