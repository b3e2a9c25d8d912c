package com.example.libquestionbank.utils

import android.webkit.MimeTypeMap

/** The MIME type of a file from its extension. */
object MediaUtils {
    @JvmStatic
    fun getMimeType(path: String, fallback: String): String {
        val ext = MimeTypeMap.getFileExtensionFromUrl(path)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext?.lowercase()) ?: fallback
    }
}
