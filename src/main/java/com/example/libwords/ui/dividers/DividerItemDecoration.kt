/*
 * Draws a solid divider after each qualifying list item. getItemOffsets reserves mItemSize pixels
 * below the item in vertical lists, or to its right in horizontal ones, and onDraw fills exactly
 * that gap with the paint. Both go through hasLine, so the space kept and the line drawn always
 * agree. The setters only change fields that are read on the next layout and draw pass.
 */
package com.example.libwords.ui.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lines of the given colour between a list's items (orientation 1 = vertical list: horizontal lines),
 * [mItemSize] px thick, indented by the extra left margin; [lastLine] also draws one after the last item.
 */
class DividerItemDecoration(context: Context, private val orientation: Int, color: Int, private val lastLine: Boolean) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color; style = Paint.Style.FILL }
    /**
     * Rounds the screen density to whole pixels, with a floor of 1: density 2.75 gives 3 px, and
     * density 0.75 gives 1 px.
     */
    private var mItemSize = Math.max(1, (context.resources.displayMetrics.density + 0.5f).toInt())
    private var extraMarginLeft = 0

    fun setExtraMarginLeft(px: Int) {
        extraMarginLeft = px
    }

    fun setMItemSize(px: Int) {
        mItemSize = px
    }

    private fun hasLine(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Items not yet bound to the adapter get no line. With 5 items, positions 0 to 3 get one,
        // and position 4 gets one only when lastLine is true.
        return position != RecyclerView.NO_POSITION && (lastLine || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasLine(parent, view)) return
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, mItemSize) else outRect.set(0, 0, mItemSize, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(parent, child)) continue
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect((parent.paddingLeft + extraMarginLeft).toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (child.bottom + mItemSize).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + mItemSize).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
