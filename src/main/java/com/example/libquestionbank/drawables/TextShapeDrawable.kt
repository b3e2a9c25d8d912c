package com.example.libquestionbank.drawables

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape

/**
 * 绘制文字
 * @param shape 绘制形状
 * @param text 文字
 * @param width 宽
 * @param height 高
 * @param bgColor 背景色
 * @param textColor 文字颜色
 * @param style 样式
 * @param strokeWidth 线宽
 */
class TextShapeDrawable constructor(
    shape: Shape?,
    var text: String,
    var width: Int,
    var height: Int,
    var bgColor: Int,
    var textColor: Int,
    var style: Paint.Style,
    var strokeWidth: Float = 0f
) : ShapeDrawable(shape) {

    override fun draw(canvas: Canvas) {
        paint.color = bgColor
        paint.style = style
        if (strokeWidth > 0f) {
            paint.strokeWidth = strokeWidth
        }
        paint.isAntiAlias = true
        super.draw(canvas)

        // A separate Paint, so the text settings never change the shape's own paint, which this
        // name shadows here.
        val paint = Paint().apply {
            color = textColor
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = 40f
        }

        /** 绘制文字 居中 **/
        val x = (width / 2).toFloat()
        // Shifts the baseline so glyphs centre on height / 2: ascent -37 and descent 10 give y =
        // height / 2 + 13.5.
        val y = (height / 2).toFloat() - (paint.descent() + paint.ascent()) / 2

        canvas.drawText(text, x, y, paint)
    }
}
