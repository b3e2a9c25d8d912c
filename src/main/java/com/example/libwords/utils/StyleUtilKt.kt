package com.example.libwords.utils

import android.widget.TextView

/**
 * A null receiver returns null, so calls can be chained on a nullable view.
 */
fun TextView?.setFont(font: String):TextView?{
    if (this == null) return null
    StyleUtil.setCustomFont(this,font)
    return this
}

fun TextView?.setFont(font: Font):TextView?{
    if (this == null) return null
    // Goes through the String overload, so a blank fontName leaves the typeface unchanged.
    StyleUtil.setCustomFont(this,font.fontName)
    return this
}
