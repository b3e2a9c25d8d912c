package com.zenlatia.postgraduate.util.jxa

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmaps to files and to bytes under a size limit.
 */
object PicUtil {

    fun saveBitmapToFile(path: String, bitmap: Bitmap) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** JPEG bytes of the bitmap, lowering the quality until they fit in [maxKb] kB. */
    fun bitmapBytesBySize(bitmap: Bitmap, maxKb: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var quality = 100
        do {
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            quality -= 10
        } while (out.size() > maxKb * 1024 && quality > 0)
        return out.toByteArray()
    }
}
