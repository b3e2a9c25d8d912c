package com.zenlatia.postgraduate.util.jxa

import android.widget.TextView

fun TextView?.setFont(font: String): TextView? {
    // A null receiver is returned unchanged, so chained calls stay null-safe.
    this ?: return this
    StyleUtil.setCustomFont(this, font)
    return this
}

fun TextView?.setFont(font: Font): TextView? {
    this ?: return this
    StyleUtil.setCustomFont(this, font.fontName)
    return this
}
