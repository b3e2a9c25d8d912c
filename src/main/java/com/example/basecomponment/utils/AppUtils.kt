package com.example.basecomponment.utils

import android.content.Context

/** Screen width, and drawable ids looked up by name (e.g. the option letters' "a_selector"); 0 when none. */
object AppUtils {
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    @JvmStatic
    fun getDrawableResource(context: Context?, name: String): Int =
        context?.resources?.getIdentifier(name, "drawable", context.packageName) ?: 0
}
