/*
 * A Glide bitmap transformation that clips an image to a rounded rectangle whose four corners take
 * separate radii given in dp. The constructor converts the radii to pixels, which are used for
 * drawing and for equals. The cache id is built from the dp values as passed.
 */
package com.zenlatia.postgraduate.ui.fragment.course.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundCorner(
    context: Context,
    leftTop: Float = 0f,
    rightTop: Float = 0f,
    rightBottom: Float = 0f,
    leftBottom: Float = 0f
) : BitmapTransformation() {
    private var leftTop = 0f
    private var rightTop = 0f
    private var leftBottom = 0f
    private var rightBottom = 0f
    /**
     * Starts as the class name; init appends the four dp radii, and ID_BYTES holds the result for
     * the disk cache key.
     */
    private var ID = "com.zenlatia.postgraduate.ui.fragment.course.utils.RoundCorner"
    private val ID_BYTES: ByteArray

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.75 gives 22.5, which truncates to 22.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Draws at the source size and ignores the requested width and height; pixels outside the
     * rounded path stay transparent.
     */
    override fun transform(pool: BitmapPool, source: Bitmap, width: Int, height: Int): Bitmap {
        val w = source.width
        val h = source.height
        val result = pool[w, h, Bitmap.Config.ARGB_8888]
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // Each corner takes an x and a y radius, in clockwise order from the top left, as
        // Path.addRoundRect expects.
        val radius = floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom)
        val path = Path()
        path.addRoundRect(rect, radius, Path.Direction.CW)
        canvas.drawPath(path, paint)
        return result
    }

    override fun equals(o: Any?): Boolean {
        return if (o is RoundCorner) {
            leftTop == o.leftTop
                    && rightTop == o.rightTop
                    && leftBottom == o.leftBottom
                    && rightBottom == o.rightBottom
        } else false
    }

    override fun hashCode(): Int {
        return ID.hashCode() + leftTop.hashCode() + rightTop.hashCode() + leftBottom.hashCode() + rightBottom.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    /**
     * Inside init the bare names refer to the constructor arguments, so ID gets the dp values and
     * the fields get pixel values.
     */
    init {
        ID += "$leftTop$rightTop$leftBottom$rightBottom"
        this.leftTop = dip2px(context, leftTop).toFloat()
        this.rightTop = dip2px(context, rightTop).toFloat()
        this.leftBottom = dip2px(context, leftBottom).toFloat()
        this.rightBottom = dip2px(context, rightBottom).toFloat()
        ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
