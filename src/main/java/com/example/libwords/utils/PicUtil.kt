/*
 * Renders a scroll view's whole content, not just its visible part, by sizing the bitmap to the
 * summed child heights.
 */
package com.example.libwords.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ScrollView
import java.io.File
import java.io.FileOutputStream

/** Share pictures: a whole scroll view drawn into a bitmap, and a bitmap saved as JPEG. */
object PicUtil {
    fun getBitmapByScrollView(scrollView: ScrollView): Bitmap? {
        var height = 0
        for (i in 0 until scrollView.childCount) {
            height += scrollView.getChildAt(i).height
        }
        // An unmeasured view has zero size, and createBitmap rejects zero dimensions, so null is
        // returned instead.
        if (scrollView.width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // RGB_565 has no alpha, so areas the view leaves transparent would stay black without this
        // white fill.
        canvas.drawColor(Color.WHITE)
        scrollView.draw(canvas)
        return bitmap
    }

    fun saveBitmapToFile(path: String, bitmap: Bitmap, quality: Int) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }
}
